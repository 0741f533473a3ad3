/*
 * Connects a search screen to the dictionary search engine and to the dictionary selection held by
 * the dictionary manager. Search and scroll calls read the selected direction through
 * getLanguageFrom, pass it with the query to the engine held by a SearchPresenterState, and cache
 * the result in searchResult or lastResult. Query text and search type are coupled: setSearchQuery
 * picks a type, setSearchType updates ftsEnabled and clears the selection, and resetSearchState
 * then refreshes the dictionary controller's view. Listener lists are filled by addListener and
 * notified on text size, direction and dictionary changes. Several methods cast presenterState to
 * SearchPresenterState and need that type to work.
 */
package app.search.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.View;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryAndDirection;
import com.galmefen.settings_manager.ApplicationSettings;
import com.galmefen.utils_slovoed.pdahpc.Catalog;
import com.galmefen.utils_slovoed.pdahpc.PDAHPCDataParser;

import app.article.ArticleItem;
import app.article.ArticleListMode;
import app.article.Highlight;
import app.article.ListMode;
import app.dictionary.controller.BasePresenter;
import app.dictionary.controller.DictionaryController;
import app.dictionary.controller.DictionaryPresenter;
import app.dictionary.controller.listener.DictionaryListener;
import app.dictionary.manager.DictionaryManager;
import app.dictionary.manager.DictionaryManager2;
import app.dictionary.manager.DictionaryManagerHolder;
import app.dictionary.manager.DictionaryManagerImpl;
import app.dictionary.manager.component.DictionaryComponent;
import app.screen.DictionaryScreen;
import app.search.FeatureFlags;
import app.core.search.Headword;
import app.core.engine.ScrollRequest;
import app.core.search.SearchDirection;
import app.core.engine.SearchResultText;
import app.core.search.SearchType;
import app.hint.AnalyticsTracker;
import app.hint.ScreenType;
import app.navigation.NavigationController2;
import app.navigation.UnilingualNavigationUi;
import app.error3.SettingsReadException;
import app.error3.SettingsWriteException;
import app.audio.SoundPlayer;
import app.audio.SoundPlayerImpl;
import app.testmode.api.ReporterHolder;
import app.testmode.api.TestModeReporter;
import app.testmode.api.DictionaryListProvider;
import app.paging.DataSource;

import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Also receives dictionary events as a DictionaryListener; onDirectionChanged and
 * onDictionaryChanged forward them to the registered listeners.
 */
public class SearchPresenter implements app.search.ui.adapters.DictionaryController, DictionaryListener {
    /**
     * Starts at the app's default font size and changes only through setTextSize, which notifies
     * sizeListeners.
     */
    public float textSize = ApplicationSettings.DEFAULT_FONT_SIZE;
    /**
     * addListener fills these four lists according to which interfaces a listener implements, so
     * one listener can sit in several lists; listeners receives every added listener.
     */
    public final List<SelectionListener> navigationListeners = new ArrayList<>();
    public final List<RefreshListener> sizeListeners = new ArrayList<>();
    public final List<SearchStateListener> resultListeners = new ArrayList<>();
    public final List<DictionaryListListener> listeners = new ArrayList<>();

    /**
     * Set by showArticle, and cleared by clearSelectedItem or by a change of search type.
     */
    public ArticleItem selectedItem;

    public boolean scrollEnabled = true;
    public boolean highlightEnabled = true;

    /**
     * Last scroll result, kept so matchesPrefix can compare later input against it.
     */
    public SearchResultText lastResult;
    /**
     * A null type goes with ftsEnabled true; setSearchType keeps the two in step except for
     * wild-card searches.
     */
    public SearchType searchType = null;
    public DataSource<Headword, Dictionary.Direction> searchResult;
    public boolean ftsEnabled;
    public String query = "";
    public final SearchManagerProvider presenterState;
    public final FeatureFlags searchManager;
    public Context context;
    public final AnalyticsTracker settingsHelper;
    public final String searchSource;
    public ScrollPosition scrollPosition = new ScrollPosition(0, 0);
    /**
     * A PublishSubject, so subscribers receive only values emitted after they subscribe.
     */
    public Subject<String> resultsStream = PublishSubject.create();
    public final BasePresenter navigatorHolder;


    public SearchPresenter(String searchSource, SearchManagerProvider presenterState, FeatureFlags searchManager, AnalyticsTracker settingsHelper, BasePresenter navigatorHolder) {
        this.searchSource = searchSource;
        this.presenterState = presenterState;
        this.searchManager = searchManager;
        this.settingsHelper = settingsHelper;
        this.navigatorHolder = navigatorHolder;
    }


    @Override
    public void submitQuery(String query) {
        setSearchQuery(query);
    }

    @Override
    public void setAutoScroll(boolean enable) {
    }

    @Override
    public void setSearchType(SearchType searchType) {
        // Compared by reference, so only a different type clears the selection; setting the same
        // type again keeps it.
        if(searchType != this.searchType) {
            selectedItem = null;
        }

        // Wild-card searches leave ftsEnabled as it was, so the next plain query in setSearchQuery
        // returns to the mode that was in force before the wild card.
        if(!SearchType.SEARCH_TYPE_WILD_CARD.equals(searchType))
            ftsEnabled = searchType == null;
        this.searchType = searchType;
        // Runs after the type is stored, because resetSearchState reads searchType.
        resetSearchState();
    }

    @Override
    public void saveToHistory(ArticleItem item) {
        // Acts only when the state is a SearchPresenterState that has a sound player, and then
        // plays the item's sound.
        if(presenterState instanceof SearchPresenterState) {
            SoundPlayer soundPlayer = ((SearchPresenterState) presenterState).soundPlayer;
            if(soundPlayer != null)
            ((SoundPlayerImpl) soundPlayer).playSound(item);

        }
    }

    @Override
    public void setHighlightEnabled(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }

    @Override
    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public void addListener(SearchListener listener) {
        // Each list is checked with contains first, so adding the same listener twice does not
        // duplicate notifications.
        if(listener instanceof RefreshListener && !sizeListeners.contains(listener)) {
            sizeListeners.add((RefreshListener) listener);
        }
        if(listener instanceof SearchStateListener && !resultListeners.contains(listener))
            resultListeners.add((SearchStateListener) listener);
        if(listener instanceof SelectionListener && !navigationListeners.contains(listener))
            navigationListeners.add((SelectionListener) listener);
        // Every listener goes into this list whatever its other types, cast to
        // DictionaryListListener, so callers must pass a DictionaryListListener.
        if(!listeners.contains(listener))
            listeners.add((DictionaryListListener) listener);

    }

    @Override
    public void showArticle(ArticleItem item) {
        // Only items with isFavorite set are opened; for other items the call does nothing and the
        // selection is unchanged.
        if(item.isFavorite) {
            selectedItem = item;
            // A null search type opens the article with an A–Z dictionary list mode; any other
            // type passes null for the list mode.
            searchManager.canShowEntry(item, searchType == null ? new ListMode(ArticleListMode.A_Z_OF_DICTIONARY) : null,
                    context);
        }
    }

    @Override
    public void removeListener(SearchListener listener) {
        if(listener instanceof RefreshListener)
            sizeListeners.remove(listener);
        if(listener instanceof SearchStateListener)
            resultListeners.remove(listener);
        if(listener instanceof SelectionListener)
            navigationListeners.remove(listener);
        // Removed unconditionally; removing a listener the list lacks just returns false.
        listeners.remove(listener);
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void clearSelectedItem(ArticleItem item) {
        this.selectedItem = null;
    }

    @Override
    public DataSource<Headword, Dictionary.Direction> search(String query, boolean searchAllowed, SearchType searchType, SearchDirection onNearest) {
        // Searches through this entry point are always marked as committed by the user;
        // searchInternal lets other callers pass false.
        return searchInternal(query, searchAllowed, searchType, onNearest, true);
    }

    /**
     * presenterState must be a SearchPresenterState, or the cast below throws ClassCastException.
     */
    public DataSource<Headword, Dictionary.Direction> searchInternal(String query, boolean searchAllowed, SearchType searchType, SearchDirection onNearest, Boolean isUserCommittedSearch) {
        int languageFrom = getLanguageFrom();
        SearchPresenterState state = (SearchPresenterState) presenterState;
        Collection<Dictionary.Direction> directions = state.getDirections();
        // The direction is looked up from the current languageFrom, which is -2 when nothing is
        // selected; findDirection decides what that yields.
        Dictionary.Direction direction = state.findDirection(directions, languageFrom);
        // With searchAllowed false the engine gets null instead of the direction list; the result
        // is also kept in searchResult.
        return searchResult = state.searchEngine.search(
                searchSource, state.searchContext, direction, query, searchAllowed ? directions : null, searchType, onNearest, isUserCommittedSearch);
    }

    @Override
    public boolean handleTestCommand( Activity activity, String searchQuery) {
        SearchPresenterState state = (SearchPresenterState) presenterState;
        TestModeReporter testModeReporter = state.testModeReporter;
        // Without a test-mode reporter the query is never treated as a command, and false is
        // returned.
        if (testModeReporter != null) {
            DictionaryListProvider reporter = (DictionaryListProvider) testModeReporter;
            // This query opens the test mode screen instead of searching
            if (searchQuery.trim().equals("*#testmode#")) {
                try {
                    // A reporter without an activity class throws here, and the catch below turns
                    // that into a false result.
                    if (reporter.activityClass == null) {
                        throw new UnsupportedOperationException();
                    }
                    // The reporter is published to the static holder before the activity is
                    // started.
                    ReporterHolder.reporter = reporter;
                    activity.startActivity(new Intent(activity, reporter.activityClass));
                    return true;
                } catch (UnsupportedOperationException ignored) {
                }
            }
        }
        return false;
    }

    @Override
    public ScrollPosition getScrollPosition() {
        return scrollPosition;
    }

    @Override
    public void setScrollPosition(ScrollPosition scrollPosition) {
        this.scrollPosition = scrollPosition;
    }

    @Override
    public SearchResultText scroll(ScrollRequest request, String query, boolean searchAllowed, boolean isPeek) {
        // Resolves the direction the same way as searchInternal and needs the same
        // SearchPresenterState.
        int languageFrom = getLanguageFrom();
        SearchPresenterState state = (SearchPresenterState) presenterState;
        Collection<Dictionary.Direction> directions = state.getDirections();
        Dictionary.Direction direction = state.findDirection(directions, languageFrom);
        // Stored in lastResult so that matchesPrefix can compare later input against it.
        return lastResult = state.searchEngine.scroll(searchSource, state.searchContext, request, direction, query, searchAllowed ? directions : null, isPeek);
    }

    @Override
    public boolean matchesPrefix(String lastPreferenceDump) {
        // False when either the given text or the last scroll result is null.
        return lastPreferenceDump != null && lastResult!= null && lastResult.startsWith(lastPreferenceDump);
    }

    @Override
    public float getTextSize() {
        return textSize;
    }

    @Override
    public void setTextSize(float textSize) {
        // Listeners are notified only on an actual change: setting 16f twice refreshes them once.
        if(this.textSize != textSize) {
            this.textSize = textSize;
            for(RefreshListener listener : sizeListeners) {
                listener.onRefreshRequested();
            }
        }
    }

    @Override
    public void openDictionaryPicker(Activity activity) {
        DictionaryManager2 dictionaryManager = DictionaryManagerHolder.getManager();
        DictionaryAndDirection direction = dictionaryManager.getCurrentDictionaryAndDirection();
        // With no current dictionary selection nothing happens.
        if (direction != null) {
            // buy receives the selected dictionary's id and a null third argument; the direction
            // is not passed.
            dictionaryManager.buy(activity, direction.mDictionaryId, null);
        }
    }

    @Override
    public boolean hasWordBase() {
        // Without a controller from the manager the answer is false.
        DictionaryManager downloader = DictionaryManagerHolder.getInstance().getController(null);
        if (downloader != null) {
            for (Dictionary dictionary : getDictionaries()) {
                // Only the selected dictionary is examined; when nothing is selected
                // getDictionaryId returns null, which matches no id.
                if (dictionary.id.equals(getDictionaryId())) {
                    for (DictionaryComponent component : dictionary.components) {
                        // The first non-demo word-base component decides the result; demo
                        // components are skipped, and a dictionary with none leads to false.
                        if (!component.isDemo && DictionaryComponent.Type.WORD_BASE.equals(component.type)) {
                            return downloader.isAvailable(component);
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean hasFts() {
        DictionaryManager2 dictionaryManager = DictionaryManagerHolder.getManager();
        DictionaryManager downloader = dictionaryManager.getController(null);
        if (downloader != null) {
            for (Dictionary dictionary : getDictionaries()) {
                // Trial dictionaries never match, so a selected trial dictionary yields false.
                if (dictionary.id.equals(getDictionaryId()) && !dictionary.billingInfo.isTrial()) {
                    // The catalog may promise full-text search even in the demo version
                    Catalog catalog = PDAHPCDataParser.parse(((DictionaryManagerImpl) dictionaryManager).context);
                    // FTS counts as promised when the catalog's generic data has demoFts equal to
                    // "promise" or promiseFTSinDemo parses to true; a missing catalog or missing
                    // generic data means not promised.
                    boolean ftsPromised = catalog != null && catalog.getGenericData() != null
                            && ("promise".equals(catalog.getGenericData().demoFts)
                            || Boolean.parseBoolean(catalog.getGenericData().promiseFTSinDemo));
                    // Any one of the three conditions is enough: for example, an unpurchased
                    // dictionary with demoFts set still reports true.
                    return ftsPromised || dictionary.demoFts || dictionary.billingInfo.isPurchased();
                }
            }
        }
        return false;
    }

    @Override
    public boolean isFtsPurchaseRequired() {
        List<Dictionary> dictionaries = getDictionaries();
        if (dictionaries != null) {
            for (Dictionary dictionary : dictionaries) {
                if (dictionary.id.equals(getDictionaryId())) {
                    // A purchase is needed only for a demo dictionary whose demoFts flag is off; a
                    // null list or no matching id gives false.
                    return dictionary.billingInfo.isDemo() && !dictionary.demoFts;
                }
            }
        }
        return false;
    }

    @Override
    public boolean shouldOpenKeyboard() {
        SearchPresenterState state = (SearchPresenterState) presenterState;
        // Boolean.TRUE.equals makes a null setting read as false.
        return Boolean.TRUE.equals(state.settingsManager.getApplicationSettings().showKeyboardForSearch);
    }

    /**
     * The direction of the toolbar changed: the search screens follow it.
     */
    @Override
    public void onDirectionChanged(int languageFrom) {
        // Iterating over copies lets a listener add or remove listeners during its callback
        // without a ConcurrentModificationException.
        for (SelectionListener listener : new ArrayList<>(navigationListeners))
            listener.onPositionSelected(languageFrom);
        for (DictionaryListListener listener : new ArrayList<>(listeners))
            listener.onDictionaryListChanged();
    }

    @Override
    public void onDictionaryChanged(Dictionary.DictionaryId dictionaryId) {
        for (SelectionListener listener : new ArrayList<>(navigationListeners))
            listener.onDictionarySelected(dictionaryId);
    }

    @Override
    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    @Override
    public int getLanguageFrom() {
        if (presenterState instanceof SearchPresenterState) {
            DictionaryManager2 dictionaryManager = ((SearchPresenterState) presenterState).dictionaryManager;
            // -2 marks a SearchPresenterState with no usable selection; -1 below is returned when
            // the state is of another type.
            int languageFrom = -2;
            if (!dictionaryManager.isSelectionEmpty()) {
                DictionaryAndDirection direction = dictionaryManager.getCurrentDictionaryAndDirection();
                if (direction != null) {
                    languageFrom = direction.mDirection.mLanguageFrom;
                }
            }
            return languageFrom;
        }
        return -1;
    }
    /**
     * Returns null when the state is not a SearchPresenterState or has no dictionary manager.
     */
    public List<Dictionary> getDictionaries() {
        List<Dictionary> dictionaries = null;

        if (this.presenterState instanceof SearchPresenterState && ((SearchPresenterState) presenterState).dictionaryManager != null) {

            dictionaries = ((SearchPresenterState) this.presenterState).dictionaryManager.getDictionaries();


        }

        return dictionaries;
    }
    /**
     * Null when there is no SearchPresenterState, when the selection is empty, or when the manager
     * reports no current pair.
     */
    public Dictionary.DictionaryId getDictionaryId() {
        Dictionary.DictionaryId dictionaryId = null;
        if (this.presenterState instanceof SearchPresenterState) {
            DictionaryManager2 dictionaryManager2 = ((SearchPresenterState) this.presenterState).dictionaryManager;
            if (!dictionaryManager2.isSelectionEmpty()) {
                DictionaryAndDirection direction = dictionaryManager2.getCurrentDictionaryAndDirection();
                if (direction != null) {
                    dictionaryId = direction.mDictionaryId;
                }
            }

        }
        return dictionaryId;
    }

    @Override
    public void registerObserver(DictionaryScreen dictionaryScreen) {
        searchManager.setListener(dictionaryScreen);
    }

    @Override
    public String getSearchQuery() {
        return query;
    }

    @Override
    public boolean isFtsEnabled() {
        return ftsEnabled;
    }

    @Override
    public void setSearchQuery(String searchQuery) {
        // Any * or ? switches to wild-card search, as for "ca?" or "*ing". Otherwise, unless
        // did-you-mean is active, the type follows ftsEnabled: true gives null and false gives
        // FTS, and setSearchType turns each back into the same ftsEnabled value.
        if (searchQuery.contains("*") || searchQuery.contains("?")) {
            setSearchType(SearchType.SEARCH_TYPE_WILD_CARD);
        } else if (!SearchType.SEARCH_TYPE_DID_YOU_MEAN.equals(searchType)) {
            setSearchType(ftsEnabled ? null : SearchType.SEARCH_TYPE_FTS);
        }

        this.query = searchQuery;
        SearchPresenterState state = (SearchPresenterState) this.presenterState;
        try {
            // Each save is tried on its own, so a failure saving the mode flag still lets the
            // query text be saved; errors are only printed.
            state.settingsManager.save("com.galmefen.search_manager.ParagonSearchManager.SAVE_IS_SCROLL_SELECTED", ftsEnabled, true);
        } catch (SettingsWriteException | SettingsReadException e) {
            e.printStackTrace();
        }
        try {
            state.settingsManager.save("com.galmefen.search_manager.ParagonSearchManager.SAVE_SEARCH_REQUEST", searchQuery, true);
        } catch (SettingsWriteException | SettingsReadException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ArticleItem getSelectedItem() {
        return selectedItem;
    }

    @Override
    public SearchType getSearchType() {
        return searchType;
    }

    @Override
    public boolean handleItemClick(ScreenType screenType, FragmentManager fragmentManager) {
        // False without a tracker; otherwise the result of the tracker's show call for this screen
        // type.
        return settingsHelper != null && settingsHelper.show(screenType, fragmentManager, null);
    }

    @Override
    public SpannableString formatTitle(ArticleItem item, HeadwordColors colors) {
        StringBuilder builder = new StringBuilder();
        // displayTitle takes precedence over title, and extra is appended as small superscript
        // text: title "run" with extra "2" gives "run2" with both spans on 3–4.
        String mainPart = item.displayTitle != null ? item.displayTitle : item.title;
        String usageHint = item.extra != null ? item.extra : "";

        CharSequence outText = builder.append(mainPart).append(usageHint);
        SpannableString result = new SpannableString(outText);

        // With an empty extra, start equals end and the spans have zero length.
        int start = mainPart != null ? mainPart.length() : 0, end = start + usageHint.length();
        result.setSpan(new SuperscriptSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.setSpan(new RelativeSizeSpan(0.7f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    @Override
    public SpannableString highlightMatches(ArticleItem item, HeadwordColors colors) {
        SpannableString s = new SpannableString(item.title);
        // Highlights apply only when enabled and a color set is given; otherwise the plain title
        // is returned.
        if(highlightEnabled && colors != null) {
            for (Highlight highlight : item.highlights) {
                int start = highlight.start;
                int end = highlight.end;
                BackgroundColorSpan span = new BackgroundColorSpan(Color.parseColor(colors.baseColor));
                // Ranges that run past the title or are empty are skipped: for "cat", 1–3 is set,
                // but 2–5 and 2–2 are not.
                if (s.length() >= end && start < end) {
                    s.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return s;
    }

    @Override
    public Observable<String> getResultsStream() {
        return resultsStream;
    }

    @Override
    public Observable<Boolean> observeNavigationReady() {
        // Requires searchManager to be a UnilingualNavigationUi with an active controller already
        // set; otherwise this throws instead of returning a stream.
        NavigationController2 controller = ((UnilingualNavigationUi)searchManager).manager.activeController.get();
        if (controller == null)
            throw new NullPointerException("Navigation controller must be initialized at this stage.");

        return controller.updatedObservable();
    }


    /**
     * Fetches the current controller through navigatorHolder as a DictionaryPresenter, resets its
     * visibility, makes the dictionary and direction selectors visible and applies the view state;
     * without a holder or controller nothing happens.
     */
    public void resetSearchState() {
        if(SearchType.SEARCH_TYPE_FTS.equals(searchType) || SearchType.SEARCH_TYPE_WILD_CARD.equals(searchType)) {
            if(navigatorHolder != null) {
                DictionaryController controller = ((DictionaryPresenter) navigatorHolder).currentController.get();
                if(controller != null) {
                    controller.resetVisibility();
                    controller.dictionaryVisibility = View.VISIBLE;
                    controller.directionVisibility = View.VISIBLE;
                    controller.applyViewState();
                }
            }
        } else {
            if(navigatorHolder != null) {
                DictionaryController controller = ((DictionaryPresenter) navigatorHolder).currentController.get();
                if(controller != null) {
                    controller.resetVisibility();
                    controller.dictionaryVisibility = View.VISIBLE;
                    controller.directionVisibility = View.VISIBLE;
                    controller.applyViewState();
                }
            }
        }
    }
}
