/*
 * Abstract factory building a DictionaryController for a dictionary key.
 */
package app.search.ui.adapters;

public abstract class SearchManagerProvider {
    public abstract DictionaryController createSearchManager(String dicKey);
}
