package app.loader.article;

import android.content.Context;

import app.dictionary.manager.DictionaryManager2;
import app.loader.Task;
import app.loader.ThreadScheduler;

import f.a.o;

/**
 * Loads articles for each dictionary id separately.
 */
public class ArticleLoadFunction implements f.a.d0.c_2<Task<DictionaryArticles>, o<Task<ArticleResult>>> {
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
    public o<Task<ArticleResult>> a(Task<DictionaryArticles> request) {
        ArticleEmitter loading = new ArticleEmitter(context, dictionaryManager, request);
        f.a.e0.b.b.a(loading, "source is null");
        return new f.a.e0.e.d.c_2<>(loading).g(transformer);
    }
}
