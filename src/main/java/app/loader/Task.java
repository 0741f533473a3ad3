package app.loader;

/**
 * Any task, which could be canceled.
 * @param <T> task produces values of type T.
 */
public class Task<T> implements Cancellable {
    /**
     * Entity which checks if we need to stop task execution.
     */
    public final Cancellable cancellable;

    /**
     * Produced value of task.
     */
    public final T value;

    /**
     * The same entity and value under the names the engine tasks use.
     */
    public final Cancellable cancellation;
    public final Cancellable cancelHandle;
    public final T data;

    /**
     * Constructor.
     * @param cancellable
     * @param value
     */
    public Task(Cancellable cancellable, T value) {
        this.cancellable = cancellable;
        this.value = value;
        this.cancellation = cancellable;
        this.cancelHandle = cancellable;
        this.data = value;
    }

    @Override
    public boolean isCancelled() {
        return cancellable.isCancelled();
    }

    @Override
    public void cancel() {
        cancellable.cancel();
    }

    /**
     * Substitute task value.
     * @param value new task value
     * @param <T2> new value type
     * @return new task which produce value
     */
    public <T2> Task<T2> withValue(T2 value) {
        return new Task<>(cancellable, value);
    }

    public <T2> Task<T2> withData(T2 data) {
        return withValue(data);
    }

    /**
     * Simple flag representing true cancellable.
     */
    public static class CancellableFlag implements Cancellable {
        public volatile boolean cancelled = false;

        @SuppressWarnings({"WeakerAccess", "unused"})
        public CancellableFlag() {
        }

        @Override
        public void cancel() {
            this.cancelled = true;
        }

        @Override
        public boolean isCancelled() {
            return this.cancelled;
        }
    }
}
