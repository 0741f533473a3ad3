/*
 * Forwards change events from a result collection or a paged data source to a RecyclerView adapter
 * as range notifications. The adapter is fixed at construction and is told of each event at once,
 * with start and count passed on unchanged.
 */
package adapter;

import com.galmefen.search_manager.BaseSearchResultCollectionViewAdapter;

import app.paging.DataSource;
import collection.ItemCollection;

/**
 * Passes the changes of a result collection on to its adapter.
 */
public class AdapterCollectionListener implements ItemCollection.Listener, DataSource.ChangeListener {
    public final BaseSearchResultCollectionViewAdapter<?, ?, ?> adapter;

    public AdapterCollectionListener(BaseSearchResultCollectionViewAdapter<?, ?, ?> adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onRangeChanged(DataSource.ChangeEvent event, int start, int count) {
        switch (event) {
            case ITEM_RANGE_INSERTED:
                adapter.notifyItemRangeInserted(start, count);
                break;
            case ITEM_RANGE_REMOVED:
                adapter.notifyItemRangeRemoved(start, count);
                break;
            // Every event other than an insert or a remove is reported as a change of the same
            // range.
            default:
                adapter.notifyItemRangeChanged(start, count);
                break;
        }
    }
}
