/*
 * Takes a list of directory records from a Flowable, replaces the manager's records with it,
 * rebuilds and publishes the root favorites directory, then loads its items. Every path, whether
 * data, error or completion, ends in finish, which disposes this subscriber and clears the loading
 * flag.
 */
package app.favorites;

import com.galmefen.favorites_manager.BaseDBFavoritesManager;

import io.reactivex.subscribers.DisposableSubscriber;

import java.util.List;

public class FavoritesSaveObserver extends DisposableSubscriber
{
    public final BaseDBFavoritesManager manager;
    public FavoritesSaveObserver(BaseDBFavoritesManager manager)
    {
        super();
        this.manager = manager;
    }

    @Override
    public void onError(Throwable e)
    {
        finish();
    }

    @Override
    public void onNext(Object o)
    {
        List items = (List)o;
        // Locking the record list keeps other holders of the same lock from seeing it while it is
        // cleared and refilled.
        synchronized (manager.directoryRecords) {
            manager.directoryRecords.clear();
            manager.directoryRecords.addAll(items);
            manager.rootNode = manager.new FavoritesDirectory(null, "FAVORITES_SAVE_KEY",
                    manager.getDictionaryPairs(), manager.buildDirectories("FAVORITES_SAVE_KEY"));
            manager.emitRoot();
            manager.rootNode.loadItems();
            // Disposing after the first list means later emissions from the source are not
            // handled.
            finish();
        }
    }

    @Override
    public void onComplete()
    {
        finish();
    }

    public void finish()
    {
        dispose();
        manager.setLoading(false);
    }
}
