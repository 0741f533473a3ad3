/*
 * Shows a whole dictionary direction as a list in article order. open sets the dictionary, reads
 * the article count and alphabet in one dictionary call, stores them as SearchResultList metadata
 * and reports the full range inserted. Each item is then created by position, looking up the
 * article whose order ID equals that position in the metadata's source language. The static
 * findInArray helper stores a string lookup result for callers inside a dictionary callback.
 */
package dictionary.articlelist;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.engine.nativewrapper.ArticleItemFactorySqlite;
import com.galmefen.engine.nativewrapper.NativeDictionarySqlite;
import com.galmefen.engine.nativewrapper.data.ArticleMetadata;

import app.article.ArticleItem;
import app.dictionary.engine.core.DictionaryCache;
import app.dictionary.engine.task.ArticleOrigin;

import app.article.ListMode;
import app.util.adapter.DataSource;
import app.search.SearchResultList;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class ArticleOrderList extends ArticleListBase {
    public static void findInArray(AtomicReference ref, Dictionary.Direction dir, String request, String[] alias,
                                   NativeDictionarySqlite dictionary) {
        ref.set(dictionary.findStringInArray(dir.mLanguageFrom, request, alias));
    }

    @Override
    public ArticleItem createItem(int position) {
        AtomicReference<ArticleMetadata> articleMetadataRef = new AtomicReference<>(null);
        // The position serves as the order ID, so position 0 is the first article; a null lookup
        // gives a null item.
        DictionaryCache.withSqlite(dictionaryId,
                dictionary -> loadArticleByOrder(articleMetadataRef, position, dictionary));
        ArticleMetadata articleMetadata = articleMetadataRef.get();
        return articleMetadata != null ? ArticleItemFactorySqlite.createNormal(dictionaryId, articleMetadata.getArticleId(),
                ArticleOrigin.RegularSearch.id) : null;
    }

    public void loadArticleByOrder(AtomicReference<ArticleMetadata> articleMetadataRef,
                                   int position, NativeDictionarySqlite dictionary) {
        // getDirection reads the metadata that open sets, so this needs open to have run first.
        ArticleMetadata articleMetadata = dictionary.getArticleByOrderId(position,
                getDirection().mLanguageFrom, false);
        articleMetadataRef.set(articleMetadata);
    }

    public void open(Dictionary.DictionaryId dictionaryId, int position, Dictionary.Direction direction) {
        this.dictionaryId = dictionaryId;
        count = 0;

        AtomicReference<List> alphabet = new AtomicReference<>(null);
        int dir = direction.mLanguageFrom;

        // Count and alphabet come from one dictionary access; the alphabet stays null if the
        // callback does not set it.
        DictionaryCache.withSqlite(this.dictionaryId, dictionary -> {
            count = dictionary.getArticlesCount(dir, false);
            alphabet.set(Arrays.asList(dictionary.getAlphabet(dir)));
        });

        this.position = position;
        metadata = new SearchResultList(direction, ListMode.DEFAULT, true,
                Collections.emptyList(), alphabet.get());
        notifyMetadataChanged();
        // Metadata is announced before the items, so listeners already see the new direction and
        // alphabet when the range 0 to count arrives.
        notifyChange(DataSource.ChangeEvent.ITEM_RANGE_INSERTED, 0, count);
    }
}
