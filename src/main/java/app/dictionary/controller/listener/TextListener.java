/*
 * Callback interface for integer size changes and string text changes.
 */
package app.dictionary.controller.listener;

public interface TextListener {
    void onSizeChanged(int i);

    void onTextChanged(String str);
}
