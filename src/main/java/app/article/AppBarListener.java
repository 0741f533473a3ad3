/*
 * Presenter listener callback that refreshes the app bar visibility.
 */
package app.article;

public interface AppBarListener extends ArticlePresenter.ArticlePresenterListener {
    void updateAppBarVisibility();
}
