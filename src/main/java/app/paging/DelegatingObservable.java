package app.paging;

/**
 * This class is intended as a base class for downstream components,
 * that need to have capability of reporting changes on their own.
 * In this case, the downstream object listens to the changes reported by upstream element and
 * implements {@link DataSource.ChangeListener} and proxies its changes to its own listeners.
 */
public abstract class DelegatingObservable<ITEM, CORE_ITEM, METADATA, CORE_COLLECTION extends DataSource<CORE_ITEM, METADATA>>
        extends BaseObservable<ITEM, METADATA> implements DataSource.ChangeListener, DataSource.ClearListener, DataSource.AttachListener, DataSource.ChangeListener2, DataSource.InvalidateListener {
    public CORE_COLLECTION core;

    public DelegatingObservable(CORE_COLLECTION core) {
        this.core = core;
        this.core.addListener(this);
    }

    @Override
    public void onAttached(DataSource source) {
        dispatchAttached();
    }

    @Override
    public void onRangeChanged(ChangeEvent event, int startIndex, int count) {
        dispatchRangeChanged(event, startIndex, count);
    }

    @Override
    public void onInvalidate() {
        dispatchInvalidate();
    }

    @Override
    public boolean isLoaded() {
        return core.isLoaded();
    }

    @Override
    public void onClear() {
        dispatchClear();
    }

    @Override
    public void onChanged() {
        dispatchChanged();
    }

    @Override
    public int getCurrentPosition() {
        return core.getCurrentPosition();
    }

    @Override
    public METADATA getMetadata() {
        return core.getMetadata();
    }

    @Override
    public void setPosition(int position) {
        core.setPosition(position);
    }

    @Override
    public int getCount() {
        return core.getCount();
    }

    @Override
    public int getPosition() {
        return core.getPosition();
    }
}
