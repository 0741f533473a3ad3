package app.dictionary.query;

/**
 * Filter of an extended search.
 */
public class SearchFilter {
}
