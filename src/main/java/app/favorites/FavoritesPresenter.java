package app.favorites;

public interface FavoritesPresenter extends FavoritesController2.Listener{

    void refresh();
}
