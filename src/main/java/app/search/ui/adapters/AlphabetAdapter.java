package app.search.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.search.core.Headword;
import app.search.core.SearchResultList;
import app.utils.data.DataSource;

import java.util.Collections;
import java.util.List;

public class AlphabetAdapter extends RecyclerView.e_2 implements DataSource.DataListener
{

    public LetterListener listener = null;
    public List<String> letters = Collections.emptyList();
    public Headword source = null;

    @Override
    public void onDataChanged()
    {
        letters = Collections.emptyList();
        if( source != null )
        {
            SearchResultList data = (SearchResultList) source.getData();
            if( data != null )
            {
                letters = data.alphabet;
            }
        }
        b_3.b();
    }

    @Override
    public void i( RecyclerView.a0 holder, int position )
    {
        LetterHolder letterHolder = (LetterHolder) holder;
        String letter = letters.get( position );
        ((TextView) letterHolder.b_3).setText( letter );
        letterHolder.b_3.setOnClickListener( letterHolder );
    }

    @Override
    public RecyclerView.a0 j( ViewGroup parent, int viewType )
    {
        View view = LayoutInflater.from( parent.getContext() ).inflate( LayoutIds.alphabet_letter, parent, false );
        return new LetterHolder( view );
    }

    @Override
    public int a()
    {
        return letters.size();
    }

    public interface LetterListener
    {
        void onLetterClick( String letter );
    }

    public class LetterHolder extends RecyclerView.a0 implements View.OnClickListener
    {
        @Override
        public void onClick( View view )
        {
            if( listener != null )
            {
                listener.onLetterClick( ((TextView) view).getText().toString() );
            }
        }

        public LetterHolder( View itemView )
        {
            super( itemView );
        }
    }
}
