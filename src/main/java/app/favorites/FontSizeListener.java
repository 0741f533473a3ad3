package app.favorites;

/**
 * Listener of the font size of the favorites list.
 */
public interface FontSizeListener extends FavoritesController2.Listener {
    void onFontSizeChanged();
}
