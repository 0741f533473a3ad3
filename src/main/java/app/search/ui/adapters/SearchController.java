/*
 * Gives the search screens and adapters their own names for the PreferenceEntry methods. Apart
 * from shouldOpenKeyboard and isFtsPurchaseRequired, each method is a default that passes its
 * arguments unchanged to one inherited method and returns its result, and no state is kept here.
 * Several aliases share one target: both openScreen(ScreenType, FragmentManager) and trackEvent
 * call handleItemClick, and openArticle and selectArticle both call showArticle. An implementor
 * who overrides such an inherited method therefore changes every alias that uses it.
 */
package app.search.ui.adapters;

import android.app.Activity;
import android.text.SpannableString;

import androidx.fragment.app.FragmentManager;

import com.galmefen.dictionary_manager.Dictionary;

import app.article.ArticleItem;
import app.core.engine.ScrollRequest;
import app.core.engine.SearchResultText;
import app.core.search.Headword;
import app.core.search.SearchDirection;
import app.core.search.SearchType;
import app.hint.ScreenType;
import app.paging.DataSource;
import app.screen.DictionaryScreen;

import io.reactivex.Observable;

/**
 * The search controller as the search screens and their adapters use it.
 */
public interface SearchController extends PreferenceEntry {

    /**
     * One of the two abstract methods this interface declares itself; isKeyboardOpenNeeded
     * forwards to it.
     */
    boolean shouldOpenKeyboard();

    boolean isFtsPurchaseRequired();

    default boolean isKeyboardOpenNeeded() {
        return shouldOpenKeyboard();
    }

    default String getQuery() {
        return getSearchQuery();
    }

    default void setQuery(String query) {
        setSearchQuery(query);
    }

    /**
     * Passes the request, query and both flags to scroll in the same order, and returns its
     * SearchResultText.
     */
    default SearchResultText searchArticles(ScrollRequest request, String query, boolean searchAllowed, boolean isPeek) {
        return scroll(request, query, searchAllowed, isPeek);
    }

    default DataSource<Headword, Dictionary.Direction> searchWithType(String query, boolean searchAllowed, SearchType searchType, SearchDirection order) {
        return search(query, searchAllowed, searchType, order);
    }

    /**
     * @return whether the search shows headwords (no full-text search)
     */
    default boolean isDataPending() {
        // Returns exactly what isFtsEnabled reports, so its meaning is set by that inherited
        // method.
        return isFtsEnabled();
    }

    default boolean isFtsVisible() {
        return hasFts();
    }

    default boolean hasResults(String prefix) {
        return matchesPrefix(prefix);
    }

    default boolean handleSpecialQuery(Activity activity, String query) {
        return handleTestCommand(activity, query);
    }

    default Observable<String> getResultsObservable() {
        return getResultsStream();
    }

    default Observable<Boolean> observeRestoreState() {
        return observeNavigationReady();
    }

    default void saveScrollPosition(ScrollPosition position) {
        setScrollPosition(position);
    }

    /**
     * Hands the activity to openDictionaryPicker, which is the whole of what this method does.
     */
    default void buyFullSearch(Activity activity) {
        openDictionaryPicker(activity);
    }

    default void openScreen(DictionaryScreen screen) {
        registerObserver(screen);
    }

    /**
     * This overload and trackEvent both end in handleItemClick with the same arguments, so they
     * behave identically.
     */
    default boolean openScreen(ScreenType screenType, FragmentManager fragmentManager) {
        return handleItemClick(screenType, fragmentManager);
    }

    default boolean trackEvent(ScreenType screenType, FragmentManager fragmentManager) {
        return handleItemClick(screenType, fragmentManager);
    }

    default void registerListener(SearchListener listener) {
        addListener(listener);
    }

    default void unregisterListener(SearchListener listener) {
        removeListener(listener);
    }

    default void openArticle(ArticleItem item) {
        showArticle(item);
    }

    /**
     * Same target as openArticle: both call showArticle with the item.
     */
    default void selectArticle(ArticleItem item) {
        showArticle(item);
    }

    default ArticleItem getSelectedArticle() {
        return getSelectedItem();
    }

    /**
     * Setting the selection goes through clearSelectedItem with the given item; no other method
     * here sets it.
     */
    default void setSelectedArticle(ArticleItem item) {
        clearSelectedItem(item);
    }

    default void onItemActionClick(ArticleItem item) {
        saveToHistory(item);
    }

    /**
     * A suggestion of the did-you-mean search was chosen: its article opens.
     */
    default void setSuggestionSelected(boolean selected) {
        // setSuggestionSelected writes through setScrollEnabled, and shouldOpenArticle reads
        // through isScrollEnabled.
        setScrollEnabled(selected);
    }

    default boolean shouldOpenArticle() {
        return isScrollEnabled();
    }

    /**
     * Both text methods take the same HeadwordColors. This one highlights matches, while
     * formatHeadword formats the title.
     */
    default SpannableString getDirectionText(ArticleItem item, HeadwordColors colors) {
        return highlightMatches(item, colors);
    }

    default SpannableString formatHeadword(ArticleItem item, HeadwordColors colors) {
        return formatTitle(item, colors);
    }
}
