/*
 * FavoritesController2 listener with a single parameterless onRefresh callback.
 */
package app.favorites;

public interface FavoritesRefreshListener2 extends FavoritesController2.Listener {
    void onRefresh();
}
