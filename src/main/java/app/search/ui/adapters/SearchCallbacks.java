package app.search.ui.adapters;

import app.article.ArticleItem;

/**
 * Listener of the headwords tapped in a result list.
 */
public interface SearchCallbacks extends EntryListener {

    void onItemSelected(int position, ArticleItem item);

    @Override
    default void onEntrySelected(int pos, ArticleItem it) {
        onItemSelected(pos, it);
    }
}
