/*
 * Integer callbacks; DictionaryPresenter.setTheme calls onVisibilityChanged on a controller's
 * presenter views.
 */
package app.dictionary.controller.listener;

public interface ValueListener {
    void onLanguageChanged(int i);

    void onVisibilityChanged(int i);
}
