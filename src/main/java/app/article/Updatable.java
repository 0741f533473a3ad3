/*
 * Article presenter listener with one callback for completed updates.
 */
package app.article;

public interface Updatable extends ArticlePresenter2.ArticlePresenterListener {
    void onUpdated();
}
