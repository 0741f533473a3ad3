package app.search.ui.adapters;

import app.article.ArticleItem;

/**
 * Listener notified when an entry is selected
 */
public interface EntryListener {

    void onEntrySelected(int pos, ArticleItem it);
}
