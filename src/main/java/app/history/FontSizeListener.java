/*
 * Argument-free callback with no result, for font size changes.
 */
package app.history;

public interface FontSizeListener {
    void onFontSizeChanged();
}
