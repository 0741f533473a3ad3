/*
 * Keeps listeners in a weak-keyed set and sends each kind of event only to listeners that
 * implement the matching sub-interface. Every dispatch method copies the set before looping, so a
 * callback may add or remove listeners without disturbing the loop in progress. The notify methods
 * are aliases that route to the dispatch methods: range events go to change listeners, metadata,
 * extra and status changes to ChangeListener2, loading and load-state changes to clear listeners,
 * and selection changes to invalidate listeners.
 */
package app.paging;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Base for data sources that keep weakly referenced listeners and notify each of them
 * through the listener interfaces it implements.
 */
public abstract class BaseObservable<ITEM, METADATA> implements DataSource<ITEM, METADATA> {
    /**
     * WeakHashMap keys do not keep a listener alive, so a listener must be strongly referenced
     * elsewhere or it may vanish and stop receiving events without removeListener ever being
     * called.
     */
    public final Set<Listener> observers = Collections.newSetFromMap(new WeakHashMap<Listener, Boolean>());

    @Override
    public void addListener(Listener observer) {
        // Null is dropped here because the weak map would accept it as a key.
        if (observer != null) {
            observers.add(observer);
        }
    }

    @Override
    public void removeListener(Listener observer) {
        observers.remove(observer);
    }

    public void dispatchRangeChanged(ChangeEvent event, int start, int count) {
        Set<Listener> observers = new HashSet<Listener>(this.observers);
        for (Listener observer : observers) {
            // A listener implementing several sub-interfaces is reached by each matching dispatch
            // method, but each of those methods calls it at most once.
            if (observer instanceof ChangeListener)
                ((ChangeListener) observer).onRangeChanged(event, start, count);
        }
    }

    public void dispatchChanged() {
        Set<Listener> observers = new HashSet<Listener>(this.observers);
        for (Listener observer : observers) {
            if (observer instanceof ChangeListener2)
                ((ChangeListener2) observer).onChanged();
        }
    }

    public void dispatchAttached() {
        Set<Listener> observers = new HashSet<Listener>(this.observers);
        for (Listener observer : observers) {
            if (observer instanceof AttachListener)
                ((AttachListener) observer).onAttached(this);
        }
    }

    public void dispatchClear() {
        Set<Listener> observers = new HashSet<Listener>(this.observers);
        for (Listener observer : observers) {
            if (observer instanceof ClearListener)
                ((ClearListener) observer).onClear();
        }
    }

    public void notifyChange(ChangeEvent event, int start, int count) {
        dispatchRangeChanged(event, start, count);
    }

    public void notifyMetadataChanged() {
        dispatchChanged();
    }

    public void notifyExtraChanged() {
        dispatchChanged();
    }

    public void notifyLoadingChanged() {
        dispatchClear();
    }

    public void notifyItemRange(ChangeEvent event, int start, int count) {
        dispatchRangeChanged(event, start, count);
    }

    public void notifyStatusChanged() {
        dispatchChanged();
    }

    public void notifySelectionChanged() {
        dispatchInvalidate();
    }

    public void notifyLoadStateChanged() {
        dispatchClear();
    }

    public void dispatchInvalidate() {
        Set<Listener> observers = new HashSet<Listener>(this.observers);
        for (Listener observer : observers) {
            if (observer instanceof InvalidateListener)
                ((InvalidateListener) observer).onInvalidate();
        }
    }

}
