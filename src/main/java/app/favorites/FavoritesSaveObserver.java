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
        synchronized (manager.favorites) {
            manager.favorites.clear();
            manager.favorites.addAll(items);
            manager.saveState = manager.new SaveState(null, "FAVORITES_SAVE_KEY",
                    manager.getStorage(), manager.readSaved("FAVORITES_SAVE_KEY"));
            manager.notifyFavoritesChanged();
            manager.saveState.save();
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
