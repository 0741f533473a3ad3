/*
 * FavoritesController2 listener that adds a single onReloaded callback.
 */
package app.favorites;

public interface FavoritesChangeListener extends FavoritesController2.Listener {
    void onReloaded();
}
