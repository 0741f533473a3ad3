package app.dictionary.query;

/**
 * Context a search is made in (the search screen).
 */
public class SearchContext {
}
