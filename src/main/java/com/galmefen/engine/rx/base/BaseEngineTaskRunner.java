package com.galmefen.engine.rx.base;

import app.loader.Task;
import app.loader.TaskEmitter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Collections;

/**
 * Runs the tasks of an engine search and delivers their results to one result container.
 * @param <P> task parameters
 * @param <R> task result
 */
public abstract class BaseEngineTaskRunner<P, R> extends TaskEmitter<P> {
    public final Subject<Task<P>> source = PublishSubject.create();

    public Task<P> currentTask = null;

    public WeakReference<Object> weakResultContainer = null;

    public Disposable subscription = null;

    public abstract Object createResultContainer();

    /**
     * Subscribes the result container to the task results.
     */
    public abstract Disposable subscribe(Object key);

    /**
     * Runs a task with the parameters and returns the container its results go to.
     */
    public Object getResultContainer(P params) {
        assertInitCalled();
        Object container = weakResultContainer != null ? weakResultContainer.get() : null;
        if (container == null) {
            if (subscription != null) {
                subscription.dispose();
            }
            container = createResultContainer();
            weakResultContainer = new WeakReference<>(container);
            subscription = subscribe(container);
        }
        emitNewTask(params);
        return container;
    }

    /**
     * Forgets the current task once its result is delivered.
     */
    public Consumer<Task<?>> getDiscardCurrentTask() {
        return task -> currentTask = null;
    }

    @Override
    public void emitTask(Task<P> task) {
        source.onNext(task);
    }

    @Override
    public Collection<Task<P>> getCurrentTasks() {
        Task<P> task = currentTask;
        return task != null ? Collections.singleton(task) : Collections.emptySet();
    }
}
