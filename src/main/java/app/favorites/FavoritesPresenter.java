/*
 * Presenter contract whose font-size callback by default just calls refresh.
 */
package app.favorites;

public interface FavoritesPresenter extends FontSizeListener{

    void refresh();

    @Override
    default void onFontSizeChanged() {
        refresh();
    }
}
