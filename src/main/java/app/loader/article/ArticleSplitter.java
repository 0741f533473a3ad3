/*
 * Fans one article batch out into per-dictionary loads and then appends a closing result.
 * groupResults buckets the batch's articles by dictionary id and keeps each article's batch
 * position. Each bucket becomes a DictionaryArticles task that ArticleLoadFunction loads. After
 * all of these loads complete, a final task is emitted with the same load mode and article array
 * but a null map. Every task shares the batch's cancellable.
 */
package app.loader.article;

import android.content.Context;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.native_engine.PersistentArticle;

import app.dictionary.manager.DictionaryManager2;
import app.loader.Task;
import app.loader.ThreadScheduler;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Splitter of results. It groups articles of {@link ArticleBatch} by dictionary id and
 * sends them via {@link DictionaryArticles}.
 */
public class ArticleSplitter implements Function<Task<ArticleBatch>, Observable<Task<ArticleResult>>>  {
    /**
     * Context.
     */
    public final Context context;

    /**
     * Dictionary manager instance.
     */
    public final DictionaryManager2 dictionaryManager;

    /**
     * Transformer for managing thread scheduling.
     */
    public final ThreadScheduler<Task<ArticleResult>> transformer;

    public ArticleSplitter(Context context, DictionaryManager2 dm, ThreadScheduler<Task<ArticleResult>> transformer) {
        this.context = context;
        this.dictionaryManager = dm;
        this.transformer = transformer;
    }

    @Override
    public Observable<Task<ArticleResult>> apply(Task<ArticleBatch> input) {
        // A cancelled batch yields an empty stream with no closing task. flatMap may interleave
        // the results of different dictionaries, while concatWith holds back the closing task
        // until every dictionary stream has completed. For example, three articles from
        // dictionaries A and B give at most two dictionary results, followed by the closing one.
        return input.isCancelled() ? Observable.empty()
                    : ArticleSplitter.groupResults(input)
                .flatMap(new ArticleLoadFunction(context, dictionaryManager, transformer))
                .concatWith(Observable.just(
                new Task<>(
                    input.cancellable,
                    (new ArticleResult(input.value.loadMode, input.value.articles, null))
                )
            ));
    }

    static private Observable<Task<DictionaryArticles>> groupResults(Task<ArticleBatch> articleBatch) {
        Map<Dictionary.DictionaryId, Map<Integer, Serializable>> articlesMap = new HashMap<>();

        // The check is on the array's runtime type, so any other array produces no groups and only
        // the closing task is emitted.
        if (articleBatch.value.articles instanceof PersistentArticle[]) {
            PersistentArticle[] serialized = (PersistentArticle[]) articleBatch.value.articles;
            // The article's position in the batch array becomes its key, so loaded items can be
            // matched back to the batch. For example, ids [A, B, A] give A: {0, 2} and B: {1}.
            int index = 0;
            for (PersistentArticle article: serialized) {
                Dictionary.DictionaryId dictionaryId = new Dictionary.DictionaryId(article.dictId);
                // Each article gets a fresh id object, so grouping relies on DictionaryId's equals
                // and hashCode.
                Map<Integer, Serializable> previousMap = articlesMap.get(dictionaryId);
                if (previousMap == null) {
                    previousMap = new TreeMap<>();
                    articlesMap.put(dictionaryId, previousMap);
                }
                previousMap.put(
                        index,
                        article
                );
                index++;
            }
        }

        ArrayList<Task<DictionaryArticles>> dictionaryArticles0
                = new ArrayList<>(articlesMap.size());
        // HashMap iteration order is unspecified, so the order of the dictionary tasks is not
        // fixed.
        for (Map.Entry<Dictionary.DictionaryId, Map<Integer, Serializable>> entry: articlesMap.entrySet()) {
            dictionaryArticles0.add(
                new Task<>(
                    articleBatch.cancellable,
                    new DictionaryArticles(
                        articleBatch.value.articles,
                        entry.getValue(),
                        entry.getKey(),
                        articleBatch.value.loadMode,
                        articleBatch.value.isFinal
                    )
                )
            );
        }
        return Observable.fromIterable(dictionaryArticles0);
    }
}
