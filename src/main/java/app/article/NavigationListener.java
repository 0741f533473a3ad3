/*
 * Presenter listener callback called through onNavigate.
 */
package app.article;

public interface NavigationListener extends ArticlePresenter.ArticlePresenterListener {
    void onNavigate();
}
