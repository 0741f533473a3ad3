package app.search;

import com.galmefen.dictionary_manager.Dictionary;

import app.article.ListMode;

import java.util.List;

/**
 * Metadata of a list of search results.
 */
public class SearchResultList {
    public final Dictionary.Direction direction;
    public final ListMode mode;
    /**
     * Whether the list is the whole word list of the direction.
     */
    public final boolean wordList;
    /**
     * Positions of the words found, besides the current one.
     */
    public final List<Integer> positions;
    public final List<String> alphabet;

    public SearchResultList(Dictionary.Direction direction, ListMode mode, boolean wordList, List<Integer> positions, List<String> alphabet) {
        this.direction = direction;
        this.mode = mode;
        this.wordList = wordList;
        this.positions = positions;
        this.alphabet = alphabet;
    }
}
