/*
 * View contract that adds progress show/hide calls to the FavoritesController2 listener callbacks.
 */
package app.favorites;

public interface FavoritesView extends FavoritesController2.Listener{
    void showProgress();
    void hideProgress();
}
