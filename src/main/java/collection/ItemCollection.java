package collection;

import app.paging.DataSource;

/**
 * A collection of search results, observed by the adapter that shows it.
 */
public interface ItemCollection<ITEM, METADATA> extends DataSource<ITEM, METADATA> {
    /**
     * Listener that the adapter keeps for itself.
     */
    interface Listener extends DataSource.Listener {
    }

    /**
     * Listener that the adapter's owner sets.
     */
    interface Observer extends DataSource.Listener {
    }

    default void registerListener(DataSource.Listener listener) {
        addListener(listener);
    }

    default void unregisterListener(DataSource.Listener listener) {
        removeListener(listener);
    }
}
