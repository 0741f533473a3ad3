/*
 * Presenter listener callback called through onFavoritesChanged.
 */
package app.article;

public interface FavoritesListener extends ArticlePresenter.ArticlePresenterListener {
    void onFavoritesChanged();
}
