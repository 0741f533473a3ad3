/*
 * Callback interface that passes a new integer page value.
 */
package app.dictionary.controller.listener;

public interface PageNumberListener {
    void onPageChanged(int i);
}
