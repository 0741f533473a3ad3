/*
 * Immutable holder of search input: the query text, the dictionary id, the chosen direction and a
 * collection of directions. The collection is stored exactly as it was passed in.
 */
package app.task.search;

import com.galmefen.dictionary_manager.Dictionary;

import java.util.Collection;

public final class SearchParams {
    public final String query;
    public final Dictionary.Direction direction;
    public final Dictionary.DictionaryId dictionaryId;
    public final Collection<Dictionary.Direction> directions;

    public SearchParams(Dictionary.DictionaryId dictionaryId, Dictionary.Direction direction, String query,
                        Collection<Dictionary.Direction> directions) {
        this.dictionaryId = dictionaryId;
        this.direction = direction;
        this.query = query;
        this.directions = directions;
    }
}
