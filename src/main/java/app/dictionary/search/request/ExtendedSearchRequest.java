/*
 * Search request that carries a SearchType and a Boolean flag, both fixed at construction, on top
 * of the dictionary, direction and query fields of SearchRequest.
 */
package app.dictionary.search.request;

import com.galmefen.dictionary_manager.Dictionary;

import app.dictionary.query.SearchContext;
import app.dictionary.query.SearchFilter;
import app.core.search.SearchType;

import java.util.Collection;

public class ExtendedSearchRequest extends SearchRequest {
    /**
     * Boxed Boolean, so it may hold null as well as true or false.
     */
    public final Boolean enabledFlag;
    public final SearchType options;

    public ExtendedSearchRequest(Dictionary.DictionaryId dictionaryId, SearchContext context, Dictionary.Direction direction, String queryText, Collection<Dictionary.Direction> directions, SearchType searchType, SearchFilter filter, Boolean enabledFlag) {
        super(dictionaryId, context, direction, queryText, directions);
        this.options = searchType;
        this.enabledFlag = enabledFlag;
    }
}
