/*
 * Presenter listener callback called through onSearchClosed.
 */
package app.article;

public interface SearchCloseListener extends ArticlePresenter.ArticlePresenterListener {
    void onSearchClosed();
}
