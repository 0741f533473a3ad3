package app.loader;

import android.content.Context;

import com.galmefen.dictionary_manager.Dictionary;

import app.dictionary.manager.DictionaryManager2;

import io.reactivex.functions.Predicate;

import java.util.Collection;

/**
 * Emits cancellable tasks into a stream; the tasks of a changed dictionary list are cancelled.
 * @param <T> value of the tasks
 */
public abstract class TaskEmitter<T> implements DictionaryManager2.DictionaryChangeListener {
    public Context applicationContext;

    public DictionaryManager2 dictionaryManager;

    public void init(Context context, DictionaryManager2 dictionaryManager) {
        this.applicationContext = context.getApplicationContext();
        this.dictionaryManager = dictionaryManager;
        dictionaryManager.addDictionaryChangeListener(this);
    }

    public final void assertInitCalled() {
        if (dictionaryManager == null) {
            throw new IllegalStateException("init() was not called");
        }
    }

    /**
     * Emits a new task with the value.
     */
    public void emitNewTask(T value) {
        assertInitCalled();
        emitTask(new Task<>(new Task.CancellableFlag(), value));
    }

    public Dictionary findDictionary(Dictionary.DictionaryId dictionaryId) {
        for (Dictionary dictionary : dictionaryManager.getDictionaries()) {
            if (dictionary.id.equals(dictionaryId)) {
                return dictionary;
            }
        }
        return null;
    }

    @Override
    public void onDictionaryListChanged() {
        for (Task<T> task : getCurrentTasks()) {
            task.cancel();
        }
    }

    public abstract void emitTask(Task<T> task);

    public abstract Collection<Task<T>> getCurrentTasks();

    /**
     * Lets through the tasks that are not cancelled.
     */
    public static class TaskPlaceholder implements Predicate<Task<?>> {
        @Override
        public boolean test(Task<?> task) {
            return !task.isCancelled();
        }
    }
}
