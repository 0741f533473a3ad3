package app.dictionary.engine.task;

/**
 * The task emitter ({@link app.loader.TaskEmitter}) under the name the engine's article list and search tasks extend.
 */
public abstract class TaskEmitter<T> extends app.loader.TaskEmitter<T> {
}
