/*
 * Adds a refresh callback to the presenter listener contract.
 */
package app.article;

public interface RefreshListener extends ArticlePresenter2.ArticlePresenterListener {
    void onRefresh();
}
