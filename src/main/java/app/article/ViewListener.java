/*
 * Article presenter listener that is told through one callback when the view updates.
 */
package app.article;

public interface ViewListener extends ArticlePresenter2.ArticlePresenterListener {
    void onViewUpdated();
}
