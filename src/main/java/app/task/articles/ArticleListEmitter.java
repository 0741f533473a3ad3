/*
 * Turns dictionary tasks into lists of that dictionary's articles and tracks which task is
 * current. emitTask pushes each task into the tasks subject. ArticleListLoader maps a task to a
 * single group holding every usable article of the dictionary's first direction, skipping
 * duplicates. SetCurrentTask cancels the previous task, records the new one and marks the weakly
 * held list task as loading. ClearCurrentTask resets the record, and getCurrentTasks reports
 * whatever task is recorded at that moment.
 */
package app.task.articles;

import app.article.ArticleItem;
import app.dictionary.engine.core.DictionaryCache;
import app.dictionary.engine.task.ArticleOrigin;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.engine.nativewrapper.ArticleItemFactorySqlite;
import com.galmefen.engine.nativewrapper.NativeDictionarySqlite;
import com.galmefen.engine.nativewrapper.data.ArticleMetadata;

import app.loader.Task;
import app.dictionary.engine.task.TaskEmitter;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public class ArticleListEmitter extends TaskEmitter<DictionaryParams> {

    /**
     * A PublishSubject is hot, so tasks emitted before anything subscribes are dropped.
     */
    public final Subject<Task<DictionaryParams>> tasks = PublishSubject.create();
    /**
     * Replaced by SetCurrentTask, nulled by ClearCurrentTask and read by getCurrentTasks.
     */
    public Task<DictionaryParams> currentTask = null;
    /**
     * Held weakly so the emitter does not keep the list task alive. It starts empty, so
     * SetCurrentTask skips the loading notification until a list task is stored here.
     */
    public WeakReference<ArticleListTask> weakListTask = new WeakReference<>(null);

    @Override
    public void emitTask(Task<DictionaryParams> task) {
        this.tasks.onNext(task);
    }

    @Override
    public Collection<Task<DictionaryParams>> getCurrentTasks() {
        // The field is read once into a local so that the null check and the returned value refer
        // to the same task.
        Task<DictionaryParams> currentTask = this.currentTask;
        return currentTask != null ? Collections.singleton(currentTask) : Collections.emptySet();
    }

    public static class ArticleListLoader implements Function<Task<DictionaryParams>, Task<ArticleGroups>> {

        @Override
        public Task<ArticleGroups> apply(Task<DictionaryParams> task) {
            DictionaryParams params = task.data;
            // Starts as empty groups, so a task whose params have no dictionary returns an empty
            // group list.
            AtomicReference<ArticleGroups> resultRef = new AtomicReference<ArticleGroups>(new ArticleGroups(null));
            if (params.dictionary != null) {
                // Открываем словарь и добавляем все его статьи в список
                NativeDictionarySqlite sqlite = DictionaryCache.openSqlite(params.dictionary.id);
                try {
                    // Uses the source language of the first direction. An empty directions list
                    // throws here, and the catch below disposes the handle before rethrowing.
                    int from = ((ArrayList<Dictionary.Direction>) ((Dictionary) params.dictionary).directions).get(0).mLanguageFrom;
                    int count = sqlite.getArticlesCount(from, true);
                    // Sized by the article count, which is the maximum number of entries either
                    // collection can receive.
                    List<ArticleItem> articles = new ArrayList<>(count);
                    Set<String> ids = new HashSet<>(count);
                    for (int i = 0; i < count; i++) {
                        ArticleMetadata meta = sqlite.getArticleByOrderId(i, from, true);
                        // Skips missing metadata, demo-additional and pronunciation-practice
                        // entries, and article ids already seen. For example, if order ids 3 and 7
                        // share one article id, only the item from 3 is kept.
                        if (meta != null && !meta.isDemoAdditional() && !meta.isPracticePronunciation()
                                && !ids.contains(meta.getArticleId())) {
                            ArticleItem articleItem = ArticleItemFactorySqlite.createNormal(params.dictionary.id,
                                    meta.getArticleId(), ArticleOrigin.AdditionalInfo.value);
                            articles.add(articleItem);
                            ids.add(meta.getArticleId());
                        }
                    }
                    // All articles go into one group, so groups has size one whenever a dictionary
                    // was given.
                    resultRef.set(new ArticleGroups(Collections.singletonList(articles)));
                } catch (Throwable e) {
                    // Освобождаем словарь, сохраняя исходное исключение
                    if (sqlite != null) {
                        // The handle is disposed on failure too. A failure while disposing is
                        // attached as suppressed, so the original exception still propagates.
                        try {
                            ((DictionaryCache.ThreadLocalSqlite) sqlite).dispose();
                        } catch (Throwable suppressed) {
                            e.addSuppressed(suppressed);
                        }
                    }
                    throw e;
                }
                ((DictionaryCache.ThreadLocalSqlite) sqlite).dispose();
            }
            // Builds the result task with withData from the incoming task and the groups.
            return task.withData(resultRef.get());
        }
    }

    /**
     * An inner, non-static class, so it writes the enclosing emitter's fields.
     */
    public class SetCurrentTask implements Consumer<Task<DictionaryParams>> {

        @Override
        public void accept(Task<DictionaryParams> newTask) {
            Task<DictionaryParams> currentTask = ArticleListEmitter.this.currentTask;
            if (currentTask != null) {
                // The replaced task is cancelled before the field is overwritten, so at most one
                // task stays recorded.
                currentTask.cancellation.cancel();
            }
            ArticleListEmitter.this.currentTask = newTask;

            // Отмечаем, что список загружается.
            ArticleListTask listTask = ArticleListEmitter.this.weakListTask.get();
            if (listTask != null) {
                // Loading starts, so the list task is set to not loaded before listeners are
                // notified.
                listTask.loaded = false;
                listTask.notifyLoadingChanged();
            }
        }
    }

    public class ClearCurrentTask implements Consumer<Task<DictionaryParams>> {

        @Override
        public void accept(Task<DictionaryParams> task) {
            // The argument is ignored: whatever task is recorded is cleared.
            ArticleListEmitter.this.currentTask = null;
        }
    }
}
