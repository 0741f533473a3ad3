/*
 * Declares the contract a search screen uses to drive dictionary lookup: running and scrolling
 * queries, holding the query text, search type and selected article, formatting headword titles as
 * spannable text, and managing listeners and reactive streams. A caller sets a context and
 * registers listeners, then issues search or scroll calls with the current query. Paired getters
 * and setters keep state between those calls.
 */
package app.search.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;

import com.galmefen.dictionary_manager.Dictionary;

import app.article.ArticleItem;
import app.screen.DictionaryScreen;
import app.core.search.Headword;
import app.core.engine.ScrollRequest;
import app.core.search.SearchDirection;
import app.core.engine.SearchResultText;
import app.core.search.SearchType;
import app.hint.ScreenType;
import app.paging.DataSource;

import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;

public interface PreferenceEntry {
    ArticleItem getSelectedItem();
    void clearSelectedItem(ArticleItem item);

    /**
     * Runs the query and returns a paged source of headwords keyed by dictionary direction;
     * searchAllowed, searchType and onNearest travel with the query to the engine.
     */
    DataSource<Headword, Dictionary.Direction> search(String query, boolean searchAllowed, SearchType searchType, SearchDirection onNearest);
    boolean handleTestCommand( Activity activity, String searchQuery);
    int getLanguageFrom();

    ScrollPosition getScrollPosition();


    void setScrollPosition(ScrollPosition scrollPosition);

    /**
     * isPeek is passed along with the scroll request; in SearchPresenter the returned text is what
     * matchesPrefix later compares against.
     */
    SearchResultText scroll(ScrollRequest request, String query, boolean searchAllowed, boolean isPeek);
    String getSearchQuery();

    void setSearchQuery(String query);
    boolean isFtsEnabled();

    void setSearchType(SearchType searchType);
    SearchType getSearchType();
    void setAutoScroll(boolean enable);

    void setScrollEnabled(boolean enabled);
    void openDictionaryPicker(Activity activity);

    boolean hasWordBase();
    boolean hasFts();


    boolean handleItemClick(ScreenType screenType, FragmentManager fragmentManager);
    void showArticle(ArticleItem item);
    SpannableString highlightMatches(ArticleItem item, HeadwordColors colors);
    SpannableString formatTitle(ArticleItem item, HeadwordColors colors);

    void saveToHistory(ArticleItem item);
    void setHighlightEnabled(boolean highlightEnabled);
    void submitQuery(String s);

    void setTextSize(float textSize);
    float getTextSize();


    void addListener(SearchListener listener);
    void removeListener(SearchListener searchHolder);
    void registerObserver(DictionaryScreen dictionaryScreen);

    boolean isScrollEnabled();
    void setContext(Context context);
    /**
     * True only when a last scroll result exists and starts with the given text.
     */
    boolean matchesPrefix(String lastPreferenceDump);

    Observable<String> getResultsStream();

    Observable<Boolean> observeNavigationReady();

    /**
     * A marker with no methods: SearchPresenter sorts each listener into lists by which of its
     * other listener types it also implements.
     */
    interface SearchListener {


    }
}
