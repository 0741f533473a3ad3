package app.core.search;

/**
 * Order of the results of an extended search.
 */
public enum SearchDirection {
    Alphabetical
}
