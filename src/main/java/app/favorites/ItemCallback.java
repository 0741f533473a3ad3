/*
 * A controller listener that adds no methods of its own.
 */
package app.favorites;

public interface ItemCallback extends FavoritesController2.Listener {
}
