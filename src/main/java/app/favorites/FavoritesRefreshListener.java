/*
 * Adds a parameterless refresh2 callback on top of FavoritesController2.Listener.
 */
package app.favorites;

public interface FavoritesRefreshListener extends app.favorites.FavoritesController2.Listener {
        void refresh2();
}
