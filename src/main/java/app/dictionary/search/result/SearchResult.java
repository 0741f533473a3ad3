/*
 * Abstract base for search results; keeps only the dictionary id, which EmptySearchResult sets to
 * null.
 */
package app.dictionary.search.result;

import com.galmefen.dictionary_manager.Dictionary;

public abstract class SearchResult {
    public final Dictionary.DictionaryId dictionaryId;

    public SearchResult(Dictionary.DictionaryId dictionaryId) {
        this.dictionaryId = dictionaryId;
    }
}
