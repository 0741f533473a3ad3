package app.search.ui.adapters;

/**
 * A search that the navigation hands a query to.
 */
public interface IPreference {
    void setValue(String value);
}
