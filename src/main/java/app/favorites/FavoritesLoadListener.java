/*
 * FavoritesController2 listener that adds callbacks for when loading starts and finishes.
 */
package app.favorites;

public interface FavoritesLoadListener extends FavoritesController2.Listener {
    void onLoadStarted();

    void onLoadFinished();
}
