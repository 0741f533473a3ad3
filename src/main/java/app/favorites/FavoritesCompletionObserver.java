/*
 * Clears a favorites manager's loading flag when a Completable ends, on success and on error
 * alike, so a failed operation does not leave loading switched on.
 */
package app.favorites;

import com.galmefen.favorites_manager.BaseDBFavoritesManager;

import io.reactivex.observers.DisposableCompletableObserver;

public class FavoritesCompletionObserver extends DisposableCompletableObserver
{
    public final BaseDBFavoritesManager manager;
    public FavoritesCompletionObserver(BaseDBFavoritesManager manager)
    {
        super();
        this.manager = manager;
    }

    @Override
    public void onError(Throwable e)
    {
        manager.setLoading(false);
    }

    @Override
    public void onComplete()
    {
        manager.setLoading(false);
    }
}
