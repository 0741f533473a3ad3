/*
 * Presenter listener callback called through onArticleClosed when an article is closed.
 */
package app.article;

public interface ArticleCloseListener extends ArticlePresenter.ArticlePresenterListener {
    void onArticleClosed();
}
