/*
 * Listener with one argument-less onStateChanged notification, registrable as a
 * FavoritesManager.ChangeListener.
 */
package app.favorites;

public interface FavoritesRefreshCallback extends FavoritesManager.ChangeListener {
    public abstract void onStateChanged();
}
