/*
 * Adapts a search-result collection to a RecyclerView: the item count and item lookups read from
 * the current collection, and setCollection swaps collections. When it swaps, it moves the
 * adapter's own collection listener and an optional external observer from the old collection to
 * the new one, then refreshes the whole view.
 */
package com.galmefen.search_manager;

import collection.ItemCollection;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.galmefen.settings_manager.ApplicationSettings;

import adapter.AdapterCollectionListener;
import adapter.ResultAdapter;
import adapter.SearchListener;

public abstract class BaseSearchResultCollectionViewAdapter<T extends RecyclerView.ViewHolder, R extends ItemCollection<ITEM_TYPE, ?>, ITEM_TYPE> extends ResultAdapter<T>
{
    /**
     * Null when no results are attached, in which case the adapter reports zero items.
     */
    @Nullable
    public R collection;
    /**
     * Created once per adapter and registered on every collection set through setCollection, so
     * that collection changes reach this adapter.
     */
    @Keep
    private final ItemCollection.Listener mainCollectionListener;
    @Nullable
    public ItemCollection.Observer listener;

    /**
     * Uses the default application settings and keeps the listener passed in for search callbacks.
     */
    public BaseSearchResultCollectionViewAdapter(@NonNull SearchListener searchListener) {
        settings = ApplicationSettings.DEFAULT;
        this.searchListener = searchListener;

        mainCollectionListener = new AdapterCollectionListener(this);
    }

    /**
     * Returns search result collection size
     *
     * @return collection size
     */
    @Override
    public final int getItemCount() {
        return null != collection ? collection.getCount() : 0;
    }

    /**
     * Returns item by position from search result collection
     *
     * @param position position in search result collection
     * @return item
     */
    @Nullable
    public final ITEM_TYPE getItemAt(int position) {
        // Returns null when there is no collection or it is empty; otherwise the collection itself
        // handles out-of-range positions.
        ITEM_TYPE item = null;
        if (null != collection && collection.getCount() > 0) {
            item = collection.getItem(position);
        }

        return item;
    }

    public void setCollection(@Nullable R collection) {
        if (null != listener && listener.equals(collection)) {
            return;
        }

        // Both listeners are removed from the old collection only when the new one is a different
        // object, so the old collection stops notifying this adapter.
        if (null != this.collection && !this.collection.equals(collection)) {
            this.collection.unregisterListener(listener);
            this.collection.unregisterListener(mainCollectionListener);
        }
        this.collection = collection;
        // The adapter's own listener is registered before the external observer.
        if (null != collection) {
            collection.registerListener(mainCollectionListener);
            collection.registerListener(listener);
        }

        // Runs on every call that gets past the first check, including setting null, which makes
        // the list show zero items.
        notifyDataSetChanged();
    }
}
