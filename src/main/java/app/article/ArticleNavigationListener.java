/*
 * Adds a no-argument onNavigate callback to the article presenter listener type.
 */
package app.article;

public interface ArticleNavigationListener extends ArticlePresenter2.ArticlePresenterListener { void onNavigate(); }
