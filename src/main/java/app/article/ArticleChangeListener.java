/*
 * Lets an article listener take the presenter's query-change notice as onArticleChanged.
 */
package app.article;

public interface ArticleChangeListener extends ArticlePresenter2.QueryObserver {
    void onArticleChanged();

    @Override
    default void onQueryChanged() {
        onArticleChanged();
    }
}
