/*
 * Callback interface that passes one boolean flag change.
 */
package app.dictionary.controller.listener;

public interface FlagListener {
    void onFlagChanged(boolean z);
}
