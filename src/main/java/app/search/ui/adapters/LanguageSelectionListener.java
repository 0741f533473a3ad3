package app.search.ui.adapters;

/**
 * Listener of the direction (its source language) chosen for the search.
 */
public interface LanguageSelectionListener extends SelectionListener {

    void onLanguageSelected(int lang);

    @Override
    default void onPositionSelected(int selection) {
        onLanguageSelected(selection);
    }
}
