/*
 * Adds a no-argument onHistoryChanged callback to the article presenter listener type.
 */
package app.article;

public interface ArticleHistoryListener extends ArticlePresenter2.ArticlePresenterListener {
  void onHistoryChanged();
}
