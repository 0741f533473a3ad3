package com.galmefen.engine.rx.deserializearticle;

import app.loader.Task;
import app.loader.TaskEmitter;
import app.loader.article.ArticleBatch;
import app.loader.article.ArticleCache;
import app.loader.article.ArticleResult;

import app.core.serializer.EngineSerializer;

import f.a.h0.d_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class DeserializeArticlesTaskRunner extends TaskEmitter<ArticleBatch> {

    public d_2<Task<ArticleBatch>> taskSubject = new f.a.h0.b<>();
    public Map<EngineSerializer.EngineSerializerListener, Task<ArticleBatch>> currentTasks = new HashMap<>();
    public Map<EngineSerializer.EngineSerializerListener, ArticleCache> engines = new HashMap<>();
    public Map<EngineSerializer.EngineSerializerListener, WeakReference<ArticleCache>> engineRefs = new HashMap<>();

    @Override
    public void emitTask(Task<ArticleBatch> task) {
        taskSubject.d(task);
    }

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
    public final class ClearTaskCallback implements f.a.d0.b {
        @Override
        public void accept(Object t) {
            Task<ArticleResult> result = (Task<ArticleResult>) t;
            currentTasks.put(result.value.loadMode, null);
        }
    }

    // Cancels the listener's previous task and stores the new one in its place.
    public final class StoreTaskCallback implements f.a.d0.b {
        @Override
        public void accept(Object taskObj) {
            Task<ArticleBatch> task = (Task<ArticleBatch>) taskObj;
            if (currentTasks.get(task.value.loadMode) != null) {
                currentTasks.get(task.value.loadMode).cancellable.cancel();
            }
            currentTasks.put(task.value.loadMode, task);
        }
    }

    public class ForCallback implements f.a.d0.d_2<Task<ArticleBatch>> {

        public final EngineSerializer.EngineSerializerListener forCallback;

        public ForCallback(EngineSerializer.EngineSerializerListener l) {
            forCallback = l;
        }

        @Override
        public boolean test(Task<ArticleBatch> task) {
            return forCallback == task.value.loadMode;
        }
    }
}
