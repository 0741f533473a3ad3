/*
 * Finds dictionary articles for words marked in a query by character ranges and wraps each word's
 * hits as a list source. buildResults walks the start and end pairs and stores each range's
 * articles in an insertion-ordered map. For a new range it runs searchWord through
 * DictionaryCache.withSqlite. searchWord does a wildcard search and then, unless one hit is
 * enough, looks up every form of the word. addArticle converts order ids into article items
 * without duplicates. stopOnFirstMatch caps the wildcard search at one hit and ends the scan at
 * the first word that has articles.
 */
package app.task.search;

import app.article.ArticleItem;
import app.dictionary.engine.core.DictionaryCache;
import app.dictionary.engine.task.ArticleOrigin;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.engine.nativewrapper.ArticleItemFactorySqlite;
import com.galmefen.engine.nativewrapper.NativeDictionarySqlite;
import com.galmefen.engine.nativewrapper.data.ArticleMetadata;

import app.dictionary.data.text.ArticleText;
import app.dictionary.data.text.WordKey;
import app.paging.BaseListItem;
import app.paging.DataSource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class WordSearcher {

    public final Dictionary.DictionaryId dictionaryId;
    public final Dictionary.Direction direction;
    /**
     * Flat pairs of inclusive start and end indexes into query, for example {0,4,6,8} for
     * characters 0..4 and 6..8.
     */
    public final int[] wordReferences;
    public final String query;
    public final boolean stopOnFirstMatch;

    public List<DataSource<ArticleItem, ArticleText>> buildResults() {
        Map<WordKey, List<ArticleItem>> articles = new LinkedHashMap<>();

        // Для каждого найденного слова добавляем статьи или получаем из уже закэшированных
        if (wordReferences != null && wordReferences.length > 0 && wordReferences.length % 2 == 0) {
            // A null, empty or odd-length array skips all searching, and buildResults then returns
            // an empty list.
            for (int i = 0; i < wordReferences.length; i += 2) {
                int from = wordReferences[i];
                int to = wordReferences[i + 1];
                // The key is the start index plus the length. For from=6 and to=8 this gives
                // WordKey(6,3), and substring(6,9) below covers indexes 6..8.
                WordKey key = new WordKey(from, to - from + 1);
                // A repeated range reuses the list already stored instead of querying the
                // dictionary again.
                List<ArticleItem> items = articles.get(key);

                if (items == null) {
                    String word = query.substring(from, to + 1);
                    // The lambda cannot assign a local variable, so searchWord stores its list
                    // through this reference.
                    AtomicReference<List<ArticleItem>> itemsRef = new AtomicReference<>(new ArrayList<>());
                    DictionaryCache.withSqlite(dictionaryId, sqlite -> searchWord(word, itemsRef, sqlite));
                    items = itemsRef.get();
                    articles.put(key, items);
                }

                // Следующие слова для анализа не нужны, если словарю достаточно одной статьи
                // в результатах поиска.
                if (stopOnFirstMatch && !items.isEmpty()) {
                    // Ranges after the first one with articles are never searched, so they are
                    // missing from the results.
                    break;
                }
            }
        }

        // Создаём результаты
        List<DataSource<ArticleItem, ArticleText>> results = new ArrayList<>(articles.size());
        // LinkedHashMap keeps the order in which ranges were first seen. Ranges that produced no
        // articles are dropped.
        for (WordKey key : articles.keySet()) {
            List<ArticleItem> items = articles.get(key);
            if (items != null && !items.isEmpty()) {
                WordSearcher.WordResultList result = new WordSearcher.WordResultList(items);
                // Each source carries its query range as metadata, so consumers can tell which
                // word it belongs to.
                result.metadata = key;
                result.notifyExtraChanged();
                results.add(result);
            }
        }
        return results;
    }

    public void searchWord(String word, AtomicReference<List<ArticleItem>> itemsRef,
                           NativeDictionarySqlite sqlite) {
        List<ArticleItem> items = new ArrayList<>();

        // Ищем с использованием шаблона.
        int maxCount = stopOnFirstMatch ? 1 : 10;
        int[] result = sqlite.wildCardSearch(word, maxCount, direction.mLanguageFrom);
        for (int ids : result) {
            addArticle(items, sqlite, ids);
        }

        // The word-form pass runs when every match is wanted, or when the wildcard search found
        // nothing.
        if ((!stopOnFirstMatch || items.isEmpty())) {
            // Ищем по всем формам слова.
            List<String> allForms = sqlite.getWordAllForm(word, direction.mLanguageFrom);
            for (String text : allForms) {
                int id = sqlite.getOrderIdByText(text, direction.mLanguageFrom,
                        NativeDictionarySqlite.SearchMatchMode.UserInputForSearch, null);
                // -1 means the form has no entry in this direction.
                if (id == -1) {
                    continue;
                }

                // Добавляем статью, исключая дубликаты.
                addArticle(items, sqlite, id);
            }
        }

        // The list is stored only after both passes have finished.
        itemsRef.set(items);
    }

    public final void addArticle(List<ArticleItem> array, NativeDictionarySqlite sqlite, int id) {
        ArticleMetadata meta = sqlite.getArticleByOrderId(id, direction.mLanguageFrom, false);
        ArticleItem articleItem = ArticleItemFactorySqlite.createNormal(dictionaryId, meta.getArticleId(), ArticleOrigin.RegularSearch.value);
        // Duplicates are found with a linear List.contains scan, so they depend on ArticleItem
        // equality.
        if (!array.contains(articleItem)) {
            array.add(articleItem);
        }
    }

    public WordSearcher(Dictionary.DictionaryId dictionaryId, Dictionary.Direction direction,
                        String query, int[] wordReferences, boolean stopOnFirstMatch) {
        this.dictionaryId = dictionaryId;
        this.direction = direction;
        this.query = query;
        this.wordReferences = wordReferences;
        this.stopOnFirstMatch = stopOnFirstMatch;
    }


    /**
     * Adapts a plain article list to the paging BaseListItem interface, with index access and size
     * delegated to the list.
     */
    public static class WordResultList extends BaseListItem {

        public List<ArticleItem> items;

        public WordResultList(List<ArticleItem> items) {
            this.items = items;
        }

        @Override
        public ArticleItem getItem(int i) {
            return this.items.get(i);
        }

        @Override
        public int getCount() {
            return this.items.size();
        }
    }
}
