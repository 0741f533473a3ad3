/*
 * Presenter listener callback called through onLinkClicked.
 */
package app.article;

public interface LinkListener extends ArticlePresenter.ArticlePresenterListener {
    void onLinkClicked();
}
