/*
 * Adapts each per-dictionary request into a lazy stream: the emitter created for it does no
 * loading until the stream is subscribed, and the supplied ThreadScheduler is composed onto that
 * stream.
 */
package app.loader.article;

import android.content.Context;

import app.dictionary.manager.DictionaryManager2;
import app.loader.Task;
import app.loader.ThreadScheduler;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Loads articles for each dictionary id separately.
 */
public class ArticleLoadFunction implements Function<Task<DictionaryArticles>, Observable<Task<ArticleResult>>> {
    /**
     * Context.
     */
    public final Context context;

    /**
     * Dictionary manager instance.
     */
    public final DictionaryManager2 dictionaryManager;

    /**
     * Transformer settings.
     */
    public final ThreadScheduler<Task<ArticleResult>> transformer;

    public ArticleLoadFunction(Context context, DictionaryManager2 dm, ThreadScheduler<Task<ArticleResult>> transformer) {
        this.context = context;
        this.dictionaryManager = dm;
        this.transformer = transformer;
    }

    @Override
    public Observable<Task<ArticleResult>> apply(Task<DictionaryArticles> request) {
        ArticleEmitter loading = new ArticleEmitter(context, dictionaryManager, request);
        // A new emitter per request keeps each dictionary's load independent. compose hands the
        // whole created stream to the transformer, so whatever the transformer applies also covers
        // the emitter's work.
        return Observable.create(loading).compose(transformer);
    }
}
