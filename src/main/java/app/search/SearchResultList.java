package app.search;

import com.galmefen.dictionary_manager.Dictionary;

import app.article.ListMode;
import app.dictionary.engine.task.ArticleOrigin;
import app.utils.text.Dictionary2;

import com.oup.elt.dicts.italian.bilingual.R;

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
    /**
     * Title of the list among the lists of a full-text search.
     */
    public Dictionary2 header;

    public SearchResultList(Dictionary.Direction direction, ListMode mode, boolean wordList, List<Integer> positions, List<String> alphabet) {
        this.direction = direction;
        this.mode = mode;
        this.wordList = wordList;
        this.positions = positions;
        this.alphabet = alphabet;
    }

    /**
     * @return the string of the title of the list of a search container (an {@link ArticleOrigin} id)
     */
    public static int headerOf(int origin) {
        for (ArticleOrigin value : ArticleOrigin.VALUES) {
            if (value.id == origin) {
                switch (value) {
                    case FullTextSearchBase:
                        return R.string.search_manager_ui_fts_full_text;
                    case FullTextSearchTranslation:
                        return R.string.search_manager_ui_fts_translations;
                    case FullTextSearchExample:
                        return R.string.search_manager_ui_fts_examples;
                    case FullTextSearchIdioms:
                        return R.string.search_manager_ui_fts_idioms;
                    case FullTextSearchPhrasalVerbs:
                        return R.string.search_manager_ui_fts_phrasal_verbs;
                    default:
                        return R.string.search_manager_ui_fts_headwords;
                }
            }
        }
        return R.string.search_manager_ui_fts_headwords;
    }
}
