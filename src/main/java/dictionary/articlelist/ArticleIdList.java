/*
 * Presents a list of article order IDs as list items: the count is the list size, and each item is
 * looked up on demand in the SQLite dictionary through DictionaryCache.withSqlite. The lookup
 * callback writes into an AtomicReference that getItem reads after withSqlite returns.
 */
package dictionary.articlelist;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.engine.nativewrapper.ArticleItemFactorySqlite;
import com.galmefen.engine.nativewrapper.NativeDictionarySqlite;
import com.galmefen.engine.nativewrapper.data.ArticleMetadata;

import app.dictionary.engine.core.DictionaryCache;
import app.dictionary.engine.task.ArticleOrigin;

import app.util.adapter.BaseListItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class ArticleIdList extends BaseListItem<Object, Object> {
    public List<Integer> articleIds = new ArrayList<>();
    public Dictionary.DictionaryId dictionaryId;
    public Dictionary.Direction direction;

    @Override
    public Object getItem(int index) {
        AtomicReference<ArticleMetadata> articleMetadataRef = new AtomicReference<>(null);
        DictionaryCache.withSqlite(dictionaryId,
                dictionary -> loadArticleMetadata(articleMetadataRef, index, dictionary));
        // If the callback left the reference null, getItem returns null instead of an item.
        ArticleMetadata articleMetadata = articleMetadataRef.get();
        return articleMetadata != null ? ArticleItemFactorySqlite.createNormal(dictionaryId, articleMetadata.getArticleId(),
                ArticleOrigin.RegularSearch.id) : null;
    }

    public void loadArticleMetadata(AtomicReference<ArticleMetadata> articleMetadataRef,
                                    int index, NativeDictionarySqlite dictionary) {
        // Needs index within articleIds and direction set; the stored value is an order ID, looked
        // up in the source language.
        ArticleMetadata articleMetadata = dictionary.getArticleByOrderId(articleIds.get(index),
                direction.mLanguageFrom, false);
        articleMetadataRef.set(articleMetadata);
    }

    @Override
    public int getCount() {
        return articleIds.size();
    }
}
