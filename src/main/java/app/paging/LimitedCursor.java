/*
 * Wraps a data source so its reported count can be capped by limit, while items, position and
 * metadata come from the delegate. A null delegate is replaced by an empty source that carries the
 * given metadata and loaded flag. The parent constructor subscribes to whatever wrap returns, so
 * that source's change events reach this cursor's listeners.
 */
package app.paging;

/**
 * Delegating data source whose reported count may be capped by {@code limit};
 * a current position at or past the count is reported as -1.
 *
 * @param <ITEM>     type returned by {@link #getItem(int)}
 * @param <METADATA> type of the metadata of the delegate
 */
public class LimitedCursor<ITEM, METADATA> extends DelegatingObservable<ITEM, ITEM, METADATA, DataSource<ITEM, METADATA>> {
    public final boolean inverted;
    public final METADATA metadata;
    public Integer limit = null;
    public final boolean initiallyLoaded;

    /**
     * Returns core unchanged when it is non-null; a non-null position is applied to whichever
     * source is returned.
     */
    public static <ITEM, METADATA> DataSource<ITEM, METADATA> wrap(DataSource<ITEM, METADATA> core, METADATA metadata, boolean isLoaded, Integer position) {
        DataSource<ITEM, METADATA> rv = core;
        if (core == null) {
            // The empty source dispatches a change and a clear before the parent constructor adds
            // its listener, so those events are not seen here.
            EmptyCursor<ITEM, METADATA> rv2 = new EmptyCursor<>();
            rv2.metadata = metadata;
            rv2.dispatchChanged();
            rv2.loaded = isLoaded;
            rv2.dispatchClear();
            rv = rv2;
        }
        if(position != null)
            rv.setPosition(position);
        return rv;
    }

    public LimitedCursor(
            DataSource<ITEM, METADATA> core,
            boolean inverted,
            METADATA metadata,
            boolean initiallyLoaded) {
        super((DataSource<ITEM, METADATA>) wrap(core, metadata, initiallyLoaded, null));
        this.inverted = inverted;
        this.metadata = metadata;
        this.initiallyLoaded = initiallyLoaded;
    }

    @Override
    public ITEM getItem(int position) {
        return core.getItem(position);
    }

    @Override
    public int getCurrentPosition() {
        // Example: limit 5, delegate count 10 and delegate position 7 give a count of 5, and 7 >=
        // 5 returns -1.
        int position = super.getCurrentPosition();
        int count = getCount();
        if (position >= count)
            return -1;
        return position;
    }

    @Override
    public int getCount() {
        int size = super.getCount();
        // A null limit means no cap, and a limit above the delegate's size leaves that size
        // unchanged.
        if (limit != null && limit < size)
            return limit;
        return size;
    }

    public static class EmptyCursor<ITEM, METADATA> extends BaseListItem<ITEM, METADATA> {
        private EmptyCursor() {
        }

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public ITEM getItem(int position) {
            return null;
        }

        /**
         * Left empty, so invalidation of the empty source dispatches nothing.
         */
        @Override
        public void dispatchInvalidate() {
        }
    }
}
