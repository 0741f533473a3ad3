/*
 * Search result tied to no dictionary: its dictionaryId is null.
 */
package app.dictionary.search.result;

public class EmptySearchResult extends SearchResult {
    public EmptySearchResult() {
        super(null);
    }
}
