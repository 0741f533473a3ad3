/*
 * Search result holding a start and end index, a list of integer positions and the direction
 * searched, along with the dictionary id kept by SearchResult; values are stored as given.
 */
package app.dictionary.search.result;

import com.galmefen.dictionary_manager.Dictionary;

import java.util.List;

public class IndexedSearchResult extends SearchResult {
    public final Dictionary.Direction direction;
    public final int endIndex;
    public final List<Integer> positions;
    public final int startIndex;

    public IndexedSearchResult(Dictionary.DictionaryId dictionaryId, int startIndex, int endIndex, List<Integer> positions, Dictionary.Direction direction) {
        super(dictionaryId);
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.positions = positions;
        this.direction = direction;
    }
}
