/*
 * Abstract base for search requests, holding the dictionary id, the chosen direction, the query
 * text and a collection of directions as public final fields set once in the constructor.
 */
package app.dictionary.search.request;

import com.galmefen.dictionary_manager.Dictionary;

import app.dictionary.query.SearchContext;

import java.util.Collection;

public abstract class SearchRequest {
    public final Dictionary.DictionaryId dictionaryId;
    public final Dictionary.Direction direction;
    public final Collection<Dictionary.Direction> directions;
    public final String queryText;

    public SearchRequest(Dictionary.DictionaryId dictionaryId, SearchContext context, Dictionary.Direction direction, String queryText, Collection<Dictionary.Direction> directions) {
        this.dictionaryId = dictionaryId;
        this.direction = direction;
        this.queryText = queryText;
        this.directions = directions;
    }
}
