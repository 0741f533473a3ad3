/*
 * Base for article lists that count as open while dictionaryId is set: a closed list reports zero
 * items and null items, and subclasses implement createItem only for positions already
 * range-checked. clear closes the list and reports all former items removed.
 */
package dictionary.articlelist;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.engine.nativewrapper.NativeDictionarySqlite;

import app.article.ArticleItem;

import app.search.Headword;
import app.search.SearchResultList;
import app.util.adapter.BaseListItem;
import app.util.adapter.DataSource;

import java.util.concurrent.atomic.AtomicReference;

public abstract class ArticleListBase extends BaseListItem<ArticleItem, SearchResultList> implements Headword {
    public int count;
    public Dictionary.DictionaryId dictionaryId;
    public int position;

    /**
     * Stores the dictionary's supported FTS containers for the source language into idx.
     */
    public static void loadFtsContainers(AtomicReference idx, Dictionary.Direction dir,
                                         NativeDictionarySqlite dictionary) {
        idx.set(dictionary.getSupportedFtsContainers(dir.mLanguageFrom));
    }

    public Dictionary.Direction getDirection() {
        // Null until a subclass sets SearchResultList metadata.
        return (this.metadata != null) ? ((SearchResultList) this.metadata).direction : null;
    }

    public boolean isOpen() {
        return dictionaryId != null;
    }

    @Override
    public int getCount() {
        return isOpen() ? count : 0;
    }

    public void clear() {
        if (isOpen()) {
            dictionaryId = null;
            // The old count is kept for the event, e.g. 120 items give ITEM_RANGE_REMOVED from 0
            // with 120.
            int count = this.count;
            this.count = 0;
            notifyChange(DataSource.ChangeEvent.ITEM_RANGE_REMOVED, 0, count);
        }
    }

    @Override
    public ArticleItem getItem(int position) {
        return isOpen() && (position >= 0 && position < count) ? createItem(position) : null;
    }

    public abstract ArticleItem createItem(int position);
}
