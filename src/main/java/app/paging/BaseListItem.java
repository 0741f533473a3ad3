/*
 * Tracks a list item's load flag, metadata and positions on top of the listener base; changing the
 * position stores the new value and then tells every invalidate listener through
 * dispatchInvalidate.
 */
package app.paging;

public abstract class BaseListItem<ITEM_TYPE, METADATA_TYPE> extends BaseObservable<ITEM_TYPE, METADATA_TYPE> {
    /**
     * Stays -1 until setPosition runs.
     */
    public int position = -1;
    public boolean loaded = false;
    public METADATA_TYPE metadata;
    /**
     * Starts at Integer.MIN_VALUE; getPosition reports this field, while getCurrentPosition
     * reports position.
     */
    public int lastPosition = Integer.MIN_VALUE;

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public int getCurrentPosition() {
        return position;
    }

    @Override
    public METADATA_TYPE getMetadata() {
        return metadata;
    }

    @Override
    public void setPosition(int position) {
        this.position = position;
        dispatchInvalidate();
    }

    public void setSelectedPosition(int position) {
        setPosition(position);
    }

    @Override
    public int getPosition() {
        return lastPosition;
    }
}
