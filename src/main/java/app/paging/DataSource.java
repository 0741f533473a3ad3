package app.paging;

/**
 * A list of items with metadata, a current position and a loaded state, which notifies its listeners of changes.
 */
public interface DataSource<ITEM, METADATA> {
    enum ChangeEvent {
        ITEM_RANGE_INSERTED,
        ITEM_RANGE_REMOVED,
        ITEM_RANGE_CHANGED
    }

    /**
     * Base of the listeners; a listener is notified through the listener interfaces it implements.
     */
    interface Listener {
    }

    interface ChangeListener extends Listener {
        void onRangeChanged(ChangeEvent event, int start, int count);
    }

    /**
     * Metadata changed.
     */
    interface ChangeListener2 extends Listener {
        void onChanged();
    }

    interface AttachListener extends Listener {
        void onAttached(DataSource source);
    }

    /**
     * Loaded state changed.
     */
    interface ClearListener extends Listener {
        void onClear();
    }

    /**
     * Current position changed.
     */
    interface InvalidateListener extends Listener {
        void onInvalidate();
    }

    /**
     * Metadata changed (the name the search lists use).
     */
    interface DataListener extends ChangeListener2 {
        void onDataChanged();

        @Override
        default void onChanged() {
            onDataChanged();
        }
    }

    /**
     * The results of a search arrived in the source.
     */
    interface ResultsListener extends AttachListener {
        void onResultsLoaded(DataSource source);

        @Override
        default void onAttached(DataSource source) {
            onResultsLoaded(source);
        }
    }

    /**
     * The current position of the search changed.
     */
    interface SearchUpdateListener extends InvalidateListener {
        void onSearchUpdated();

        @Override
        default void onInvalidate() {
            onSearchUpdated();
        }
    }

    /**
     * Loaded state changed (the name the share screen uses).
     */
    interface RefreshListener extends ClearListener {
        void onRefresh();

        @Override
        default void onClear() {
            onRefresh();
        }
    }

    int getCount();

    ITEM getItem(int position);

    METADATA getMetadata();

    boolean isLoaded();

    int getCurrentPosition();

    void setPosition(int position);

    int getPosition();

    void addListener(Listener listener);

    void removeListener(Listener listener);

    default void registerObserver(Listener listener) {
        addListener(listener);
    }

    default void unregisterObserver(Listener listener) {
        removeListener(listener);
    }

    default METADATA getData() {
        return getMetadata();
    }

    default METADATA getInfo() {
        return getMetadata();
    }

    default boolean isInProgress() {
        return !isLoaded();
    }

    default void addChangeListener(Listener listener) {
        addListener(listener);
    }

    default void removeChangeListener(Listener listener) {
        removeListener(listener);
    }

    // the names the article's dictionary presenter and the share screen use
    default int getSelection() {
        return getCurrentPosition();
    }

    default void setSelection(int position) {
        setPosition(position);
    }

    default void registerListener(Listener listener) {
        addListener(listener);
    }

    default void unregisterListener(Listener listener) {
        removeListener(listener);
    }

    default METADATA getStatus() {
        return getMetadata();
    }

    default boolean getLoadState() {
        return isLoaded();
    }

    default boolean isEmpty() {
        return getCount() == 0;
    }
}
