/*
 * Screen callback that adds an item-selection notice to the presenter listener.
 */
package app.article;

public interface ArticleActionListener extends ArticlePresenter2.ArticlePresenterListener {
  void onItemSelected();
}
