package app.search.ui.adapters;

/**
 * Marker interface for search listeners
 */
public interface SearchStateListener extends PreferenceEntry.SearchListener {
}
