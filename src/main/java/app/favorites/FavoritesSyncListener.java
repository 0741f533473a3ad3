/*
 * FavoritesController2 listener with callbacks for changes to favorites and to items.
 */
package app.favorites;

public interface FavoritesSyncListener extends FavoritesController2.Listener {
    void onFavoritesChanged();

    void onItemsChanged();
}
