/*
 * Presenter listener adding one callback for the start of practice.
 */
package app.article;

public interface PracticeCallback extends ArticlePresenter2.ArticlePresenterListener {
  void onPracticeStart();
}
