/*
 * Routes article-batch tasks through an Rx subject and tracks one current task per serializer
 * listener, using each task's loadMode as that listener key. emitTask pushes tasks into
 * taskSubject. ForCallback filters tasks for one listener, StoreTaskCallback records a task after
 * cancelling that listener's previous one, and ClearTaskCallback empties the listener's slot when
 * a result arrives. currentTasks is the state these callbacks share.
 */
package com.galmefen.engine.rx.deserializearticle;

import app.loader.Task;
import app.loader.TaskEmitter;
import app.loader.article.ArticleBatch;
import app.loader.article.ArticleCache;
import app.loader.article.ArticleResult;

import app.engine.EngineSerializer;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class DeserializeArticlesTaskRunner extends TaskEmitter<ArticleBatch> {

    /**
     * A PublishSubject delivers only to subscribers present at emission, so a task emitted before
     * anyone subscribes is not replayed.
     */
    public Subject<Task<ArticleBatch>> taskSubject = PublishSubject.create();
    /**
     * A null value marks a listener whose task has finished, which is why getCurrentTasks skips
     * nulls.
     */
    public Map<EngineSerializer.EngineSerializerListener, Task<ArticleBatch>> currentTasks = new HashMap<>();
    public Map<EngineSerializer.EngineSerializerListener, ArticleCache> engines = new HashMap<>();
    public Map<EngineSerializer.EngineSerializerListener, WeakReference<ArticleCache>> engineRefs = new HashMap<>();

    @Override
    public void emitTask(Task<ArticleBatch> task) {
        taskSubject.onNext(task);
    }

    /**
     * Builds a fresh list of only the non-null entries, so changing the returned list does not
     * touch currentTasks.
     */
    @Override
    public Collection<Task<ArticleBatch>> getCurrentTasks() {
        ArrayList<Task<ArticleBatch>> taskList = new ArrayList<>();
        for (Task<ArticleBatch> t : currentTasks.values()) {
            if (t != null) {
                taskList.add(t);
            }
        }
        return taskList;
    }

    // Forgets the current task of the listener the result belongs to.
    public final class ClearTaskCallback implements Consumer {
        @Override
        public void accept(Object t) {
            // Unchecked cast; the result's loadMode picks the slot, which is kept with a null
            // value instead of being removed.
            Task<ArticleResult> result = (Task<ArticleResult>) t;
            currentTasks.put(result.value.loadMode, null);
        }
    }

    // Cancels the listener's previous task and stores the new one in its place.
    public final class StoreTaskCallback implements Consumer {
        @Override
        public void accept(Object taskObj) {
            Task<ArticleBatch> task = (Task<ArticleBatch>) taskObj;
            // Cancels the same listener's earlier task before replacing it, so a new request
            // supersedes the old one.
            if (currentTasks.get(task.value.loadMode) != null) {
                currentTasks.get(task.value.loadMode).cancellable.cancel();
            }
            currentTasks.put(task.value.loadMode, task);
        }
    }

    public class ForCallback implements Predicate<Task<ArticleBatch>> {

        public final EngineSerializer.EngineSerializerListener forCallback;

        public ForCallback(EngineSerializer.EngineSerializerListener l) {
            forCallback = l;
        }

        @Override
        public boolean test(Task<ArticleBatch> task) {
            // Compares listeners by reference, not equals, so only the very same listener instance
            // matches.
            return forCallback == task.value.loadMode;
        }
    }
}
