/*
 * Presenter listener adding one dismissal callback to the shared base.
 */
package app.article;

public interface DictionaryCallback extends ArticlePresenter2.ArticlePresenterListener {
  void onDismiss();
}
