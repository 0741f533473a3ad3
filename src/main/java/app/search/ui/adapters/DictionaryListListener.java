package app.search.ui.adapters;

/**
 * Listener notified when the dictionary list changes
 */
public interface DictionaryListListener extends PreferenceEntry.SearchListener {

    void onDictionaryListChanged();
}
