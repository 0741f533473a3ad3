/*
 * Marker interface that declares nothing beyond the empty FavoritesManager.ChangeListener it
 * extends.
 */
package app.favorites;

public interface FavoritesCallback extends FavoritesManager.ChangeListener {

}
