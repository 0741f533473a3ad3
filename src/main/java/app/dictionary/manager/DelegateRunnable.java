package app.dictionary.manager;

public final class DelegateRunnable implements Runnable {
    public final SearchListener.Listener listener;

    public DelegateRunnable(SearchListener.Listener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (listener == null) {
            throw null;
        }
    }
}
