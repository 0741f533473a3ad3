package app.favorites;

import com.galmefen.favorites_manager.BaseDBFavoritesManager;

import f.a.e0.i.b;
import f.a.i0.a;

import java.util.List;

public class FavoritesSaveObserver extends a
{
    public final BaseDBFavoritesManager manager;
    public FavoritesSaveObserver(BaseDBFavoritesManager manager)
    {
        super();
        this.manager = manager;
    }

    @Override
    public void a(Throwable e)
    {
        finish();
    }

    @Override
    public void d(Object o)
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
    public void b()
    {
        finish();
    }

    public void finish()
    {
        b.b(b_3);
        manager.setLoading(false);
    }
}
