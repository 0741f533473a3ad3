/*
 * Concrete, instantiable SearchRequest that adds no fields or behaviour of its own, so its data is
 * exactly what the SearchRequest constructor keeps.
 */
package app.dictionary.search.request;

import com.galmefen.dictionary_manager.Dictionary;

import app.dictionary.query.SearchContext;

import java.util.Collection;

public class SimpleSearchRequest extends SearchRequest {
    public SimpleSearchRequest(Dictionary.DictionaryId dictionaryId, SearchContext context, Dictionary.Direction direction, String queryText, Collection<Dictionary.Direction> directions, boolean flag) {
        super(dictionaryId, context, direction, queryText, directions);
    }
}
