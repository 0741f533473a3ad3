package app.search.ui.adapters;

/**
 * Listener to receive refresh requests
 */
public interface RefreshListener extends PreferenceEntry.SearchListener {

  /**
   * Called when a refresh is requested; it carries no arguments.
   */
  void onRefreshRequested();
}
