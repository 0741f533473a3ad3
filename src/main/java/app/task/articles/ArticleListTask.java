/*
 * Fills an ArticleListTask from a stream of grouped article results. The nested subscriber holds
 * the list only weakly, so a list that has been collected is skipped. Each emitted task replaces
 * the list contents with its groups in order. Both a result and an error mark the list loaded and
 * notify listeners, and freeing the subscriber disposes its subscription.
 */
package app.task.articles;

import app.article.ArticleItem;
import app.dictionary.engine.gc.Freeable;
import app.dictionary.engine.gc.FreeableReference;

import app.loader.Task;
import app.dictionary.data.source.ListTask;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.List;

public class ArticleListTask extends ListTask<ArticleItem, Void> {

    public FreeableReference<ArticleListSubscriber> resultCache = null;

    public static class ArticleListSubscriber implements Observer<Task<ArticleGroups>>,
            Freeable {

        /**
         * Weak so the subscriber does not keep the list alive; every callback checks it for null
         * first.
         */
        public final WeakReference<ArticleListTask> taskRef;

        public Disposable disposable;

        public ArticleListSubscriber(ArticleListTask task) {
            this.taskRef = new WeakReference<>(task);
        }

        @Override
        public void onSubscribe(Disposable d) {
            this.disposable = d;
        }

        @Override
        public void onNext(Task<ArticleGroups> task) {
            ArticleListTask listTask = this.taskRef.get();
            if (listTask != null) {
                // Clearing first makes each emission replace rather than append, e.g. groups of 2
                // and 3 items leave exactly 5 items.
                listTask.clearItems();
                for (List<ArticleItem> group : task.data.groups) {
                    listTask.addItems(group);
                }
                listTask.loaded = true;
                listTask.notifyLoadingChanged();
            }
        }

        @Override
        public void onError(Throwable e) {
            ArticleListTask listTask = this.taskRef.get();
            if (listTask != null) {
                // No items change on error, but loaded is still set so listeners stop waiting.
                listTask.loaded = true;
                listTask.notifyLoadingChanged();
            }
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void free() {
            Disposable disposable = this.disposable;
            if (disposable != null && !disposable.isDisposed()) {
                this.disposable.dispose();
            }
        }
    }
}
