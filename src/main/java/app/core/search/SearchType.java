package app.core.search;

/**
 * Kind of an extended search.
 */
public enum SearchType {
    SEARCH_TYPE_FTS,
    SEARCH_TYPE_WILD_CARD,
    SEARCH_TYPE_DID_YOU_MEAN,
    SEARCH_TYPE_FUZZY,
    SEARCH_TYPE_COLLOCATIONS
}
