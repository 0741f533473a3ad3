package adapter;

import app.search.ui.adapters.PreferenceEntry;

/**
 * Listener of the items of a search result adapter.
 */
public interface SearchListener extends PreferenceEntry.SearchListener {
}
