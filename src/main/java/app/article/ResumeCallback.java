/*
 * Presenter listener with a single onLoadFinished callback.
 */
package app.article;

public interface ResumeCallback extends ArticlePresenter.ArticlePresenterListener {
    void onLoadFinished();
}
