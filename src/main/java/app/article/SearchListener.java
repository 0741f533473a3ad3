/*
 * Maps the search toggle notification onto a single search-changed callback.
 */
package app.article;

public interface SearchListener extends ArticlePresenter2.SearchToggleObserver {
    void onSearchChanged();

    @Override
    default void onSearchToggleChanged() {
        onSearchChanged();
    }
}
