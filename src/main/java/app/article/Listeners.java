/*
 * Groups single-method callback interfaces for share, read, reload, close and search under one
 * common parent type.
 */
package app.article;

public interface Listeners {

    /**
     * Empty parent that lets any of the callbacks be held as one type.
     */
    interface Listener {}

    interface ShareListener extends Listener {
        void onShare();
    }

    interface ReadListener extends Listener {
        void onRead();
    }

    interface ReloadListener extends Listener {
        void onReload();
    }

    interface CloseListener extends Listener {
        void onClose();
    }

    interface SearchListener extends Listener {
        void onSearch();
    }
}
