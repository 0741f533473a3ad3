package app.article;

/**
 * Told of the text typed in the search bar of the article.
 */
public interface QueryListener extends SearchTextListener {
    void onQueryChanged(String query);

    @Override
    default void onSearchText(String text) {
        onQueryChanged(text);
    }
}
