package app.loader;

/**
 * Cancellable entity.
 */
public interface Cancellable {
    /**
     * @return true if entity cancelled
     */
    boolean isCancelled();

    void cancel();
}
