package app.loader.article;

import app.article.ArticleItem;
import app.dictionary.engine.gc.Freeable;
import app.dictionary.engine.gc.FreeableReference;
import app.loader.Task;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Cache of loaded articles results.
 */
public class ArticleCache {
    /**
     * Subscriber of emitter.
     */
    public FreeableReference<CacheSubscriber> loader = null;

    /**
     * Articles represented by id of dictionary articles
     */
    public Map<Integer, ArticleItem> articlesById = new TreeMap<>();

    /**
     * Articles that have been passed to loadMode.deliver
     */
    public Map<Serializable, ArticleItem> cacheById = new LinkedHashMap<>();

    /**
     * Subscriber, which holds weak reference to {@link ArticleCache}.
     */
    public static class CacheSubscriber implements Observer, Freeable {
        /**
         * Weak reference to parent object.
         */
        public final WeakReference<ArticleCache> cacheRef;

        /**
         * Subscription.
         */
        public Disposable subscription;

        /**
         * Last result emitted by object.
         */
        public Task<ArticleResult> lastResult = null;

        /**
         * Who will we handle values?
         * @param cache reference which we handle.
         */
        public CacheSubscriber(ArticleCache cache) {
            cacheRef = new WeakReference<>(cache);
        }

        @Override
        public void onSubscribe(Disposable d) {
            subscription = d;
        }

        @Override
        public void onNext(Object o) {
            Task<ArticleResult> result = (Task) o;
            ArticleCache cache = cacheRef.get();
            if (cache != null) {
                /*
                 * First, we need to check if a new request has started.
                 */
                if (lastResult == null || !result.cancellable.equals(lastResult.cancellable)) {
                    lastResult = result;
                    /*
                     * Flush previously stored articles and save from new result
                     */
                    cache.articlesById.clear();
                    cache.cacheById.clear();
                }
                /*
                  Deserialize part of the results of the specified dictionary
                 */
                if (result.value.results != null) {

                    lastResult.value.loadMode.setLoading(true);
                    cache.articlesById.putAll(result.value.results);

                } else {

                    /*
                      Merge the already saved articles with the new results
                     */
                    for (int index = 0; index < lastResult.value.articles.length; index++) {
                        ArticleItem item = cache.articlesById.get(index);
                        cache.cacheById.put(lastResult.value.articles[index], item);
                    }

                    /*
                      Pass the merged results to the given loadMode
                     */
                    lastResult.value.loadMode.deliver(
                        Collections.unmodifiableMap(cache.cacheById)
                    );
                    lastResult.value.loadMode.setLoading(false);
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            if (lastResult != null) {
                lastResult.value.loadMode.setLoading(false);
            }
        }

        @Override
        public void onComplete() {
            if (lastResult != null) {
                lastResult.value.loadMode.setLoading(false);
            }
        }

        @Override
        public void free() {
            Disposable subscr = subscription;
            if (subscr != null && !subscr.isDisposed()) {
                subscription.dispose();
            }
        }
    }
}
