/*
 * Shows the letters of a search result's alphabet as a list and reports which letter was tapped.
 * setDataSource subscribes the adapter to a Headword source. Each change notice then runs
 * onDataChanged, which reads the source's data as a SearchResultList and swaps in its alphabet
 * before a full refresh. Taps pass from each LetterHolder to the shared LetterListener with the
 * letter text.
 */
package app.search.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.core.search.Headword;
import app.search.SearchResultList;
import app.paging.DataSource;

import java.util.Collections;
import java.util.List;

public class AlphabetAdapter extends RecyclerView.Adapter implements DataSource.DataListener
{

    public LetterListener listener = null;
    public List<String> letters = Collections.emptyList();
    public Headword source = null;

    @Override
    public void onDataChanged()
    {
        // Starts from an empty list, so a missing source or missing data shows no letters instead
        // of the previous ones.
        letters = Collections.emptyList();
        if( source != null )
        {
            SearchResultList data = (SearchResultList) source.getData();
            if( data != null )
            {
                letters = data.alphabet;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Unsubscribes from the old source before subscribing to the new one, so only one source
     * drives the list; passing null just clears it. The closing onDataChanged call loads the new
     * letters at once instead of waiting for the first change notice.
     */
    public void setDataSource( Headword dataSource )
    {
        if( source != null )
        {
            source.removeListener( this );
        }
        source = dataSource;
        if( source != null )
        {
            source.addListener( this );
        }
        onDataChanged();
    }

    public void setListener( LetterListener listener )
    {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position )
    {
        LetterHolder letterHolder = (LetterHolder) holder;
        String letter = letters.get( position );
        ((TextView) letterHolder.itemView).setText( letter );
        // Set on every bind; the holder itself handles the click.
        letterHolder.itemView.setOnClickListener( letterHolder );
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType )
    {
        View view = LayoutInflater.from( parent.getContext() ).inflate( LayoutIds.alphabet_letter, parent, false );
        return new LetterHolder( view );
    }

    @Override
    public int getItemCount()
    {
        return letters.size();
    }

    public interface LetterListener
    {
        void onLetterClick( String letter );
    }

    public class LetterHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        @Override
        public void onClick( View view )
        {
            if( listener != null )
            {
                // The clicked view is the bound TextView, so its text is the letter set in
                // onBindViewHolder.
                listener.onLetterClick( ((TextView) view).getText().toString() );
            }
        }

        public LetterHolder( View itemView )
        {
            super( itemView );
        }
    }
}
