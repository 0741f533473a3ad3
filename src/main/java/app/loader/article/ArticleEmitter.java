/*
 * Turns one per-dictionary request into at most one ArticleResult task. It finds the matching
 * dictionary among the manager's dictionaries, deserializes each stored PersistentArticle for that
 * dictionary, and emits the result under the request's cancellable. Nothing is emitted when the
 * request is cancelled or empty, when the manager or context is null, or when the dictionary id is
 * unknown. Completion is signalled on every path.
 */
package app.loader.article;

import android.content.Context;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.engine.rx.deserializearticle.DeserializerUtils;
import com.galmefen.native_engine.PersistentArticle;

import app.article.ArticleItem;
import app.dictionary.manager.DictionaryManager2;
import app.loader.Task;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

/**
 * Emitter which loads articles for given dictionary.
 */
public class ArticleEmitter implements ObservableOnSubscribe<Task<ArticleResult>> {
    /**
     * Request for a single dictionary; ArticleSplitter keys its articlesById by each article's
     * position in the full batch array.
     */
    public final Task<DictionaryArticles> request;

    /**
     * Context.
     */
    public final Context context;

    /**
     * Dictionary manager instance.
     */
    public final DictionaryManager2 dictionaryManager;

    public ArticleEmitter(Context context, DictionaryManager2 dm, Task<DictionaryArticles> request) {
        this.context = context;
        this.dictionaryManager = dm;
        this.request = request;
    }

    @Override
    public void subscribe(ObservableEmitter<Task<ArticleResult>> emitter) {
        // If any check fails, execution goes straight to the onComplete at the end, so subscribers
        // see an empty stream rather than an error.
        if (!this.request.isCancelled() && this.request.value.articlesById.values().size() > 0 && dictionaryManager != null && context != null) {
            DictionaryArticles result = this.request.value;
            Dictionary dictionary = null;
            // Linear search by id; the first matching dictionary wins.
            for (Dictionary dictionary1 : dictionaryManager.getDictionaries()) {
                if (dictionary1.id.equals(result.dictionaryId)) {
                    dictionary = dictionary1;
                    break;
                }
            }
            // No dictionary with the requested id: complete without emitting
            if (dictionary == null) {
                emitter.onComplete();
                return;
            }
            Map<Integer, Serializable> sparse = result.articlesById;
            Map<Integer, ArticleItem> resultMap = new TreeMap<>();
            // Keys are copied unchanged, so each item stays tied to its batch position. For
            // example, entries {0: a, 2: b} where b deserializes to null give {0: itemA}. Values
            // that are not PersistentArticle are skipped.
            for (Map.Entry<Integer, Serializable> entry : sparse.entrySet()) {
                if (entry.getValue() instanceof PersistentArticle) {
                    ArticleItem article = dictionaryManager == null ? null : DeserializerUtils.deserializeFromPersistentArticleForDictionary(
                        (PersistentArticle) entry.getValue(),
                        dictionary
                    );
                    if (article != null) {
                        resultMap.put(entry.getKey(), article);
                    }
                }
            }
            // The result pairs the whole batch array and load mode with only this dictionary's
            // items, which the TreeMap orders by batch position.
            ArticleResult articleResult = new ArticleResult(result.loadMode, result.articles, resultMap);
            Task<ArticleResult> task = new Task<>(
                request.cancellable,
                articleResult
            );
            emitter.onNext(task);
        }
        emitter.onComplete();
    }
}
