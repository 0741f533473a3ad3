/*
 * Locates articles and their neighbours in a dictionary's native database. Each public lookup runs
 * a static collect helper or a task through DictionaryCache.withSqlite and reads the result from
 * an AtomicReference, where null or an empty array means nothing found. Title searches map text to
 * an order id with a SearchMatchMode, turn the id into metadata and build an ArticleItem through
 * ArticleItemFactorySqlite. findArticleInternal chains these steps and tries word base forms when
 * the direct search fails.
 */
package app.dictionary.engine.task;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.engine.nativewrapper.ArticleItemFactorySqlite;
import com.galmefen.engine.nativewrapper.NativeDictionarySqlite;
import com.galmefen.engine.nativewrapper.NativeDictionarySqlite.SearchMatchMode;
import com.galmefen.engine.nativewrapper.data.ArticleMetadata;

import app.article.ArticleItem;
import app.dictionary.engine.api.ArticleSearchApi;
import app.dictionary.engine.core.DictionaryCache;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class ArticleSearch implements ArticleSearchApi {
    
    @Override
    public ArticleItem findNeighbor(ArticleItem item, boolean next) {
        final AtomicReference<ArticleItem> articleItem = new AtomicReference<>(null);
        DictionaryCache.withSqlite(item.dictionaryId, (sql) -> collectNeighbor(item, next, articleItem, sql));
        return articleItem.get();
    }
    
    /**
     * Moves one step from the item's exact sort-key position. Example: position 10 gives 11 for
     * next and 9 otherwise; the result is kept only when it lies in 0..count-1 and metadata
     * exists, else articleItem stays null.
     */
    public static void collectNeighbor(ArticleItem item, boolean next, final AtomicReference<ArticleItem> articleItem,
                                       NativeDictionarySqlite sql) {
        int id = sql.getOrderIdByText(item.sortKey, item.direction.mLanguageFrom,
                NativeDictionarySqlite.SearchMatchMode.ExactSortKey, null);
        id += (next ? 1 : -1);
        final int count = sql.getArticlesCount(item.direction.mLanguageFrom, false);
        final ArticleMetadata articleSql = sql.getArticleByOrderId(id, item.direction.mLanguageFrom, false);
        if (id >= 0 && id < count && articleSql != null) {
            articleItem.set(ArticleItemFactorySqlite.createNormal(item.dictionaryId, articleSql.getArticleId(),
                    ArticleOrigin.RegularSearch.value));
        }
    }
    
    @Override
    public ArticleItem findArticleWithHint(Dictionary.DictionaryId id, int languageFrom, String key, String hint) {
        final AtomicReference<ArticleItem> articleItem = new AtomicReference<>(null);
        DictionaryCache.withSqlite(id, (sql) -> collectArticleById(key, articleItem, id, hint, sql));
        return articleItem.get();
    }
    
    /**
     * Additional articles are swapped for their localized version; the origin is AdditionalInfo
     * only if the replacement is still additional, and the hint goes to the factory with the
     * resolved metadata.
     */
    public static void collectArticleById(String key, final AtomicReference<ArticleItem> articleItem,
                                          Dictionary.DictionaryId id, String hint, NativeDictionarySqlite sql) {
        ArticleMetadata articleMetadata = sql.getArticle(key);
        if (articleMetadata != null) {
            if (articleMetadata.isAdditional()) {
                articleMetadata = sql.getLocalizedArticle(articleMetadata.getArticleId());
            }
            final ArticleMetadata finalArticleMetadata = articleMetadata;
            ArticleOrigin src = (articleMetadata.isAdditional() ? ArticleOrigin.AdditionalInfo
                    : ArticleOrigin.RegularSearch);
            articleItem.set(
                    ArticleItemFactorySqlite.createNormal(finalArticleMetadata, id, finalArticleMetadata.getArticleId(),
                            src.value, null, hint));
        }
    }
    
    @Override
    public ArticleItem findArticle(Dictionary.DictionaryId id, String title, int languageFrom) {
        return findArticleInternal(id, title, languageFrom, true);
    }

    public ArticleItem findArticleInternal(Dictionary.DictionaryId id, String title, int languageFrom, boolean considerWordBase) {
        // Serialized on NativeDictionarySqlite.class across all ArticleSearch instances, while
        // each withSqlite inside still takes and releases the cache lock on its own.
        synchronized (NativeDictionarySqlite.class) {
            ArticleItem val = null;

            // considerWordBase only selects the first search mode, ProperTitle when true and
            // UserInputForSearch when false; the fallback below runs either way.
            if (considerWordBase) {
                val = findArticleByMode(id, title, languageFrom, SearchMatchMode.ProperTitle);
            } else {
                val = findArticleByMode(id, title, languageFrom, SearchMatchMode.UserInputForSearch);
            }

            /*
            Proper title search should follow this procedure:

                Attempt to directly find the word

                If not found - use WBF.

             */
            if (val == null) {
                // Fallback: word base forms are tried in order with ExactTitle, and the first
                // match wins. Example: for forms [A, B] where only B matches, B's article is
                // returned; an empty list leaves val null.
                final AtomicReference<List<String>> wbfs = new AtomicReference<>(Collections.emptyList());
                DictionaryCache.withSqlite(id, new WordBaseFormTask(wbfs, title, languageFrom));
                for (String wbf : wbfs.get()) {
                    val = findArticleByMode(id, wbf, languageFrom, SearchMatchMode.ExactTitle);
                    if (val != null) {
                        break;
                    }
                }
            }
            return val;
        }
    }

    /**
     * Returns null when the dictionary yields no handle or the text has no match in the given
     * mode.
     */
    public final ArticleItem findArticleByMode(Dictionary.DictionaryId id, String title, int languageFrom, SearchMatchMode matchMode) {
        final AtomicReference<ArticleItem> articleItem = new AtomicReference<>(null);
        DictionaryCache.withSqlite(id, (sql) -> collectByText(title, languageFrom, matchMode, articleItem, id, sql));
        return articleItem.get();
    }
    
    public static void collectByText(String title, int languageFrom, SearchMatchMode matchMode,
                                     final AtomicReference<ArticleItem> articleItem, Dictionary.DictionaryId id,
                                     NativeDictionarySqlite sql) {
        final int orderId = sql.getOrderIdByText(title, languageFrom, matchMode, null);
        if (orderId != -1) {
            final ArticleMetadata articleSql = sql.getArticleByOrderId(orderId, languageFrom, false);
            if (articleSql != null) {
                articleItem.set(ArticleItemFactorySqlite.createNormal(id, articleSql.getArticleId(),
                        ArticleOrigin.RegularSearch.value));
            }
        }
    }
    
    @Override
    public ArticleItem findPracticePronunciation(Dictionary.DictionaryId id, String title, int languageFrom) {
        final AtomicReference<ArticleItem> articleItem = new AtomicReference<>(null);
        DictionaryCache.withSqlite(id, (sql) -> collectPracticePronunciation(title, languageFrom, articleItem, id, sql));
        return articleItem.get();
    }
    
    public static void collectPracticePronunciation(String title, int languageFrom,
                                                    final AtomicReference<ArticleItem> articleItem,
                                                    Dictionary.DictionaryId id, NativeDictionarySqlite sql) {
        // Uses ExactSortKey with PracticePronunciation mode and, unlike the other searches, passes
        // true as getArticleByOrderId's third argument; the result is tagged AdditionalInfo.
        final int orderId = sql.getOrderIdByText(title, languageFrom, SearchMatchMode.ExactSortKey,
                NativeDictionarySqlite.PronunciationMode.PracticePronunciation);
        if (orderId != -1) {
            final ArticleMetadata articleSql = sql.getArticleByOrderId(orderId, languageFrom, true);
            articleItem.set(ArticleItemFactorySqlite.createNormal(id, articleSql.getArticleId(),
                    ArticleOrigin.AdditionalInfo.value));
        }
    }
    
    @Override
    public int[] findHighlightOffsets(Dictionary.DictionaryId id, String title, String prevTitle, String nextTitle,
                                      int yOffset) {
        // The empty array is returned when no handle opens; otherwise HighlightOffsetTask stores
        // the native offsets.
        final AtomicReference<int[]> result = new AtomicReference<>(new int[0]);
        DictionaryCache.withSqlite(id, new HighlightOffsetTask(result, title, prevTitle, nextTitle, yOffset));
        return result.get();
    }
    
}
