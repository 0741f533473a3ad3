/*
 * Adds a no-argument onRefresh callback to the article presenter listener type.
 */
package app.article;

public interface ArticleRefreshListener extends ArticlePresenter2.ArticlePresenterListener { void onRefresh(); }
