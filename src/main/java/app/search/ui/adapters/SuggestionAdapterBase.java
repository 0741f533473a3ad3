/*
 * Base for suggestion list adapters backed by a DataSource of Headword items; it counts rows from
 * the source and tracks a selected position. Each SuggestionHolder holds its adapter. On a tap the
 * holder records the tapped row as selected and passes its Headword to the
 * SuggestionClickListener, and setSelectedPosition does the same from code.
 */
package app.search.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmefen.dictionary_manager.Dictionary;

import app.core.search.Headword;
import app.paging.DataSource;

public abstract class SuggestionAdapterBase<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T>
{
    @Override
    public int getItemCount()
    {
        // Without a source the list is empty.
        return this.source == null ? 0 : this.source.getCount();
    }

    public static class SuggestionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public SuggestionAdapterBase<? extends RecyclerView.ViewHolder> adapter;
        public TextView textView;
        public ViewGroup.LayoutParams layoutParams;

        @Override
        public void onClick(View view) {
            if (this.adapter != null && this.adapter.source != null)
            {
                // The position is recorded even when no listener is set, so getSelectedPosition
                // still reflects the tap.
                this.adapter.selectedPosition = this.getLayoutPosition();
                if (this.adapter.listener != null)
                {
                    Headword headword = this.adapter.source.getItem( this.adapter.selectedPosition );
                    this.adapter.listener.onSuggestionClick( headword );
                }
            }
        }
        public SuggestionHolder( View itemView, SuggestionAdapterBase<? extends RecyclerView.ViewHolder> adapter) {
            super(itemView);
            this.adapter = adapter;
            itemView.setOnClickListener((View.OnClickListener)this);
        }
    }


    public interface SuggestionClickListener
    {
        void onSuggestionClick(Headword headword);
    }

    public DataSource<Headword, Dictionary.Direction> getDataSource()
    {
        return this.source;
    }

    public void setListener( SuggestionClickListener listener )
    {
        this.listener = listener;
    }

    public void setFilter( DataSource.Listener filter )
    {
        this.filter = filter;
    }

    public int getSelectedPosition()
    {
        return this.selectedPosition;
    }

    /**
     * Selects the list at the position, as a tap on it does.
     */
    public void setSelectedPosition( int position )
    {
        // Unlike a tap, this stores the position even when no source is set. The listener fires
        // only when both listener and source exist, and the position goes to the source unchecked.
        this.selectedPosition = position;
        if ( this.listener != null && this.source != null )
        {
            this.listener.onSuggestionClick( this.source.getItem( position ) );
        }
    }

    public SuggestionClickListener listener;
    public DataSource<Headword, Dictionary.Direction> source;
    public DataSource.Listener filter;
    /**
     * Stays 0 until a tap or setSelectedPosition changes it.
     */
    public int selectedPosition;
}
