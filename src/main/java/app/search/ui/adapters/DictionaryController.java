package app.search.ui.adapters;

/**
 * A search controller that the search manager provider creates.
 */
public interface DictionaryController extends SearchController, IPreference {

    @Override
    default void setValue(String value) {
        submitQuery(value);
    }
}
