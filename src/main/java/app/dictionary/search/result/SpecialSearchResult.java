/*
 * Search result that groups SpecialSearchFindResult lists under int keys in a SparseArray,
 * alongside the search text and direction used.
 */
package app.dictionary.search.result;

import android.util.SparseArray;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.engine.nativewrapper.data.SpecialSearchFindResult;

import java.util.List;

public class SpecialSearchResult extends SearchResult {
    public final Dictionary.Direction direction;
    /**
     * SparseArray maps int keys to values without boxing; get on a key with no entry yields null.
     */
    public final SparseArray<List<SpecialSearchFindResult>> resultsByKey;
    public final String searchText;

    public SpecialSearchResult(Dictionary.DictionaryId dictionaryId, SparseArray<List<SpecialSearchFindResult>> resultsByKey, Dictionary.Direction direction, String searchText) {
        super(dictionaryId);
        this.resultsByKey = resultsByKey;
        this.direction = direction;
        this.searchText = searchText;
    }
}
