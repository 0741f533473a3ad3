/*
 * Adds a no-argument onDismiss callback to the article presenter listener type.
 */
package app.article;

public interface ArticleDismissListener extends ArticlePresenter2.ArticlePresenterListener { void onDismiss(); }
