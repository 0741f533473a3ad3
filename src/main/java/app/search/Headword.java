package app.search;

/**
 * A group of search results ({@link app.core.search.Headword}) under the name the article lists implement.
 */
public interface Headword extends app.core.search.Headword {
}
