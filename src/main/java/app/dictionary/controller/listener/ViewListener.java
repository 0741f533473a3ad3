/*
 * Callback interface for index changes, a reset and text size changes.
 */
package app.dictionary.controller.listener;

public interface ViewListener {
    void onIndexChanged(int i);

    void onReset();

    void onTextSizeChanged(int i);
}
