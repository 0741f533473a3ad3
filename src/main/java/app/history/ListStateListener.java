/*
 * Two argument-free callbacks, for item list visibility and progress visibility changes.
 */
package app.history;

public interface ListStateListener {
    void onItemsVisibilityChanged();
    void onProgressVisibilityChanged();
}
