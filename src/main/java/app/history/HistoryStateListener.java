/*
 * Two argument-free callbacks, one for empty-state changes and one for loading changes.
 */
package app.history;

public interface HistoryStateListener {
    void onEmptyStateChanged();
    void onLoadingChanged();
}
