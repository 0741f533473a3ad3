/*
 * Argument-free callback fired after the history is cleared.
 */
package app.history;

public interface ClearListener {
    void onHistoryCleared();
}
