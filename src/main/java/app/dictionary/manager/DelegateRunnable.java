/*
 * Runnable that wraps a ComponentAdapter.ComponentItemHolder and only checks that the holder is
 * present.
 */
package app.dictionary.manager;

public final class DelegateRunnable implements Runnable {
    public final ComponentAdapter.ComponentItemHolder listener;

    public DelegateRunnable(ComponentAdapter.ComponentItemHolder listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (listener == null) {
            // Throwing null raises a NullPointerException.
            throw null;
        }
    }
}
