/*
 * Lets a screen take the presenter's search-button notice as onEntriesChanged.
 */
package app.article;

public interface EntriesChangedListener extends ArticlePresenter2.SearchButtonObserver {
    void onEntriesChanged();

    @Override
    default void onSearchButtonStateChanged() {
        onEntriesChanged();
    }
}
