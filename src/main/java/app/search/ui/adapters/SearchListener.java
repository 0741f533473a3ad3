package app.search.ui.adapters;

import app.dictionary.manager.DictionaryManager2;

/**
 * A search screen: it follows the dictionary list and the text size of the search.
 */
public interface SearchListener extends DictionaryListListener, RefreshListener, DictionaryManager2.DictionaryChangeListener {

    void onModelChanged();

    @Override
    default void onRefreshRequested() {
        onModelChanged();
    }
}
