package app.task.articles;

import app.article.ArticleItem;
import app.dictionary.engine.gc.Freeable;
import app.dictionary.engine.gc.FreeableReference;

import app.dictionary.engine.task.Task;
import app.dictionary.data.source.ListTask;

import f.a.t;

import java.lang.ref.WeakReference;
import java.util.List;

public class ArticleListTask extends ListTask<ArticleItem, Void> {

    public FreeableReference<ArticleListSubscriber> resultCache = null;

    public static class ArticleListSubscriber implements t<Task<ArticleGroups>>,
            Freeable {

        public final WeakReference<ArticleListTask> taskRef;

        public f.a.b0.c_2 disposable;

        public ArticleListSubscriber(ArticleListTask task) {
            this.taskRef = new WeakReference<>(task);
        }

        @Override
        public void c(f.a.b0.c_2 d) {
            this.disposable = d;
        }

        @Override
        public void d(Task<ArticleGroups> task) {
            ArticleListTask listTask = this.taskRef.get();
            if (listTask != null) {
                listTask.clearItems();
                for (List<ArticleItem> group : task.data.groups) {
                    listTask.addItems(group);
                }
                listTask.loading = false;
                listTask.notifyLoadingChanged();
            }
        }

        @Override
        public void a(Throwable e) {

        }

        @Override
        public void b() {

        }

        @Override
        public void free() {
            f.a.b0.c_2 disposable = this.disposable;
            if (disposable != null && !disposable.j()) {
                this.disposable.f();
            }
        }
    }
}
