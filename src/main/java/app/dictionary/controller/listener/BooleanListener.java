/*
 * Callback interface that passes one boolean through onToggle.
 */
package app.dictionary.controller.listener;

public interface BooleanListener {
    void onToggle(boolean z);
}
