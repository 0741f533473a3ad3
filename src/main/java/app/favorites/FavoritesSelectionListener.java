/*
 * FavoritesController2 listener that receives a boolean through setMultiSelect.
 */
package app.favorites;

public interface FavoritesSelectionListener extends FavoritesController2.Listener {

    void setMultiSelect(boolean value);
}
