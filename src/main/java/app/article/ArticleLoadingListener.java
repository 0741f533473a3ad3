/*
 * Lets a screen take the presenter's search-button notice as refreshNavigation.
 */
package app.article;

public interface ArticleLoadingListener extends ArticlePresenter2.SearchButtonObserver {
    void refreshNavigation();

    @Override
    default void onSearchButtonStateChanged() {
        refreshNavigation();
    }
}
