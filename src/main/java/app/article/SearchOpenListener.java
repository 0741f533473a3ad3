/*
 * Presenter listener callback called through onSearchOpened.
 */
package app.article;

public interface SearchOpenListener extends ArticlePresenter.ArticlePresenterListener {
    void onSearchOpened();
}
