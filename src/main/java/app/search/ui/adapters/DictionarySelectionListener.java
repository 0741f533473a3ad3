package app.search.ui.adapters;

/**
 * Listener of the dictionary chosen for the search.
 */
public interface DictionarySelectionListener extends SelectionListener {
}
