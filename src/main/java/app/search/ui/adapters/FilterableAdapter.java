/*
 * Base for adapters whose rows come from a DataSource. It keeps the source and a filter listener
 * and counts and fetches items through the source. Its changeListener turns the source's change
 * notices into RecyclerView range notifications; subclasses such as BilingualHeadwordAdapter
 * register it and the filter on the source.
 */
package app.search.ui.adapters;

import androidx.recyclerview.widget.RecyclerView;

import app.paging.DataSource;

public abstract class FilterableAdapter<T extends RecyclerView.ViewHolder, R extends DataSource<ITEM_TYPE, ?>, ITEM_TYPE> extends HeadwordAdapterBase<T>
{
    public DataSource.Listener filter;
    public R dataSource;

    // Forwards data source changes to the adapter by the ordinal of the change type.
    public final DataSource.ChangeListener changeListener = ( type, position, count ) -> {
        // Only the first three change types are mapped and any other ordinal is ignored, so
        // reordering that enum would change which notification is sent.
        int ordinal = type.ordinal();
        if ( ordinal == 0 )
        {
            notifyItemRangeInserted( position, count );
        }
        else if ( ordinal == 1 )
        {
            notifyItemRangeRemoved( position, count );
        }
        else if ( ordinal == 2 )
        {
            notifyItemRangeChanged( position, count );
        }
    };

    public FilterableAdapter(SearchController controller)
    {
        super(controller);
    }

    @Override
    public int getItemCount()
    {
        return this.dataSource == null ? 0 : this.dataSource.getCount();
    }

    public R getDataSource()
    {
        return this.dataSource;
    }

    public void setFilter( DataSource.Listener filter )
    {
        this.filter = filter;
    }

    public ITEM_TYPE getItem( int position )
    {
        // Returns null when no source is set or the source is empty; otherwise the position goes
        // to the source unchecked.
        return this.dataSource != null && this.dataSource.getCount() > 0 ? this.dataSource.getItem( position ) : null;
    }

}
