/*
 * Presenter listener callback that refreshes the toolbar visibility.
 */
package app.article;

public interface ToolbarListener extends ArticlePresenter.ArticlePresenterListener {
    void updateToolbarVisibility();
}
