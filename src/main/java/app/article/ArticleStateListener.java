/*
 * Lets a screen take the presenter's search-counter notice as updateResultText.
 */
package app.article;

public interface ArticleStateListener extends ArticlePresenter2.SearchCounterObserver {
    void updateResultText();

    @Override
    default void onSearchCounterChanged() {
        updateResultText();
    }
}
