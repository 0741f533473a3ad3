package app.favorites;

import com.galmefen.favorites_manager.BaseDBFavoritesManager;

import f.a.f0.a;

public class FavoritesCompletionObserver extends a
{
    public final BaseDBFavoritesManager manager;
    public FavoritesCompletionObserver(BaseDBFavoritesManager manager)
    {
        super();
        this.manager = manager;
    }

    @Override
    public void a(Throwable e)
    {
        manager.setLoading(false);
    }

    @Override
    public void b()
    {
        manager.setLoading(false);
    }
}
