/*
 * Callback interface for integer position changes and string title changes.
 */
package app.dictionary.controller.listener;

public interface TitleListener {
    void onPositionChanged(int i);

    void onTitleChanged(String str);
}
