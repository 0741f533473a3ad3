/*
 * Drives a dictionary article screen: it keeps the displayed article with its navigation history,
 * derives the state of every menu and toolbar item from that, and tells registered observers when
 * any of it changes. The constructor only stores collaborators, and the static attach then
 * registers the presenter with the host, settings, favorites, sound player, dictionary list and
 * login controller and restores persisted flags. Navigation goes through navigateTo, which asks
 * the translator to render the next article and marks the screen busy. The result comes back
 * through EngineListener, which stores the search engine and calls updateState to fill in
 * headword, favorites, neighbours and billing data. Each mutation is wrapped in runAndNotify,
 * which snapshots the derived states, runs the change and fires only the observer types whose
 * values differ. In-article search is forwarded to a WebViewSearcher, whose match counts come back
 * through SearchCallback.
 */
package app.article;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SuperscriptSpan;
import android.util.Pair;

import app.analytics.Analytics;
import app.analytics.events.ProductDescriptionScreenEvent;
import app.analytics.events.ScreenType;
import app.auth.LoginController;
import app.auth.Auth0Manager;
import app.dictionary.engine.task.ArticleSearch;
import app.favorites.FavoritesCallback;
import app.favorites.FavoritesManager;
import app.favorites.FavoritesController;
import app.favorites.FavoritesRefreshCallback;
import app.history.HistoryDataSource;
import app.dictionary.manager.DictionaryManager;
import app.dictionary.manager.DictionaryManager2;
import app.dictionary.manager.DictionaryManagerImpl;
import app.dictionary.manager.DictionaryPrice;
import app.dictionary.manager.PictureProvider;
import app.dictionary.manager.billing.BillingResult;
import app.dictionary.manager.component.DictionaryComponent;
import app.settings.SettingsListener;
import app.settings.SettingsManager2;
import app.settings.exceptions.SettingsReadException;
import app.settings.exceptions.SettingsWriteException;
import app.audio.AudioTrackPlayer;
import app.audio.SoundPlayer;
import app.audio.SoundPlayerImpl;
import app.core.dictionary.DictionaryExtras;
import app.dialog.DialogFactory;
import app.dictionary.engine.api.ArticleSearchApi;
import app.hint.AnalyticsTracker;
import app.hint.HintCallbacks;
import app.common.ui.menu.CheckState;
import app.common.ui.menu.MenuItemState;
import app.common.ui.menu.MenuItemVisibility;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.native_engine.HtmlBuilderParams;
import com.galmefen.settings_manager.ApplicationSettings;

import d.z.h_2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Implements several callback interfaces so that this one object receives favorites, controller,
 * settings and login events, and routes each of them through runAndNotify.
 */
public class ArticlePresenter implements ArticlePresenter2, FavoritesCallback, ControllerCallback, SettingsListener, LoginController.LoginListener {
    /**
     * Stays null until the first EngineListener callback stores the engine it was handed; every
     * method that casts it to ArticleSearch checks for null first, so lookups do nothing before
     * the first article has loaded.
     */
    public ArticleSearchApi engine;
    /**
     * Two separate listener instances let translateNext report main-article results to updateState
     * and popup results to mPendingState, depending on which one is passed.
     */
    public final EngineListener mEngineListener = new EngineListener();
    public final PopupNavigationListener mPopupListener = new PopupNavigationListener();
    /**
     * Holds the history stack, the displayed article's text fields, the favorite, sound and match
     * flags, the cached neighbour texts and the view settings copied from ApplicationSettings;
     * most getters read from it.
     */
    public final PresenterState mCurrentTranslation = new PresenterState();
    /**
     * Holds the article and query of the popup result; PopupNavigationListener fills it and
     * clearPopup empties it, and a change to the query fires PopupObserver.
     */
    public final ArticleState mPendingState = new ArticleState();
    /**
     * Per-article data that updateState fills from the dictionary list (title, picture, billing,
     * price, word-base and hide-or-switch flags, position); the billing-based menu states read it.
     */
    public final SearchState mArticleInfo = new SearchState();
    /**
     * Holds the display mode, whether sound is playing and the favorites dirty flag; while
     * mode.active is true, many menu items switch from enabled to disabled.
     */
    public final ArticleViewState mPendingMode = new ArticleViewState();

    /**
     * Stored under one key for every instance (unlike the per-dictionary search keys), restored in
     * attach and written in saveSettings; it only sets the checked state of the hide-or-switch
     * item.
     */
    public boolean hideOrSwitchInitial = true;
    /**
     * Holds in-article search mode, text, the "n/m" counter and whether next/previous are usable;
     * mode and text are persisted per dictionaryKey.
     */
    public final SearchState2 searchState = new SearchState2();
    /**
     * Set and cleared only through setSearchController and removeSearchController, which also
     * (un)register searchCallback with it.
     */
    public SearchController searchController = null;
    public final SearchCallback searchCallback = new SearchCallback();

    public final ColorTheme host;
    public final LoginController loginController;
    public final DictionaryManager2 dictionaries;
    public final SoundPlayer soundPlayer;
    public final FavoritesManager favoritesManager;
    public final HistoryDataSource navigator;
    public final SettingsManager2 settings;
    public final Analytics analytics;
    public final DialogFactory translator;
    /**
     * Appended to the persisted search keys and compared with getControllerName("SHARE"), i.e.
     * "SHARE_AND_API", which hides the back, forward and neighbour navigation items for that
     * controller.
     */
    public final String dictionaryKey;
    public final AnalyticsTracker analyticsTracker;

    /**
     * The capacity of 40 is only an initial size. Each notification loop tests instanceof per
     * observer type, so one observer may implement several observer interfaces and receive several
     * callbacks from one change.
     */
    public List<ArticleController.Observer> observers = new ArrayList<>(40);
    /**
     * True while a runnable passed to runAndNotify is running; nested runAndNotify calls see it,
     * skip their own snapshot and leave all notifications to the outermost call.
     */
    public boolean updating = false;

    public String mArticleTitle = "";

    public Subject<Pair<app.hint.ScreenType, HintCallbacks>> dictionaryPairs = PublishSubject.create();
    public Subject<BillingResult> pageSubject = PublishSubject.create();

    /**
     * Loading state: resetState puts back DEFAULT and setLoading replaces it with a copy carrying
     * the shown flag; runAndNotify compares it with equals to decide whether LoadingObserver
     * fires.
     */
    public SearchResult mSettingsRange = SearchResult.DEFAULT;

    /**
     * Only stores the collaborators; nothing is registered and no settings are read until the
     * static attach runs on the new instance.
     */
    public ArticlePresenter(ColorTheme host,
            String dictionaryKey,
            LoginController loginController,
            DictionaryManager2 dictionaries,
            SoundPlayer soundPlayer,
            FavoritesManager favoritesManager,
            HistoryDataSource navigator,
            SettingsManager2 settings,
            DialogFactory translator,
            AnalyticsTracker analyticsTracker) {
        this.host = host;
        this.dictionaryKey = dictionaryKey;
        this.loginController = loginController;
        this.dictionaries = dictionaries;
        this.soundPlayer = soundPlayer;
        this.favoritesManager = favoritesManager;
        this.navigator = navigator;
        this.settings = settings;
        this.translator = translator;
        this.analytics = null;
        this.analyticsTracker = analyticsTracker;
    }

    /**
     * Casts host to ControllerManager, and the favorites, sound and login collaborators to their
     * concrete classes, so attach only works with those implementations. Only the host and player
     * lists are checked for duplicates; the favorites, node, dictionary and login listeners are
     * added each time, so a second attach registers those again.
     */
    public static void attach(ArticlePresenter presenter) {
        final ControllerManager m = (ControllerManager) presenter.host;
        if (!m.listeners.contains(presenter)) {
            m.listeners.add(presenter);
        }
        // Copies the host's current font scale first, so that HTML parameters built before any
        // text-size event already use it.
        presenter.mCurrentTranslation.scale = ((ControllerManager) presenter.host).fontScale;

        if (presenter.settings != null) {
            final ApplicationSettings s = presenter.settings.getSettings();

            presenter.mCurrentTranslation.fontFamily = s.getFontFamily();
            presenter.mCurrentTranslation.fontStyle = s.getFontStyle();
            presenter.mCurrentTranslation.customViewEnabled = s.myView.isCustomViewEnabled();
            presenter.mCurrentTranslation.showNotes = s.myView.isShowNotes();
            presenter.mCurrentTranslation.showSpecial = s.myView.isShowSpecial();
            presenter.mCurrentTranslation.showHeaders = s.myView.isShowHeaders();
            presenter.mCurrentTranslation.showLists = s.myView.isShowLists();
            presenter.mCurrentTranslation.showExamples = s.myView.isShowExamples();

            // Stored as an array so that applySettings can compare it with Arrays.equals and
            // reload the article only when the set of hidden dictionaries actually changes.
            presenter.mCurrentTranslation.mHiddenDicts = s.getHiddenDictionaries().toArray(new String[0]);
            presenter.settings.addListener(presenter);
        }

        if (presenter.favoritesManager != null) {
            presenter.favoritesManager.addCallback(presenter);
            ((FavoritesController) presenter.favoritesManager).nodeListeners.add(presenter.new FavoritesRefreshListener());
            // Mirrors the favorites controller's dirty flag; while it is true, getBookmarkState
            // keeps the bookmark item disabled and updateState leaves inFavorites unchanged.
            presenter.mPendingMode.lineModified = ((FavoritesController) presenter.favoritesManager).dirty;
        }

        if (presenter.soundPlayer != null) {
            SoundListener listener = presenter.new SoundListener();
            SoundPlayerImpl player = (SoundPlayerImpl) presenter.soundPlayer;
            if (!player.listeners.contains(listener)) {
                player.listeners.add(listener);
            }
            // Seeds the playing flag from the audio player, so the sound item shows checked and
            // disabled if playback is already under way when the presenter attaches.
            presenter.mPendingMode.playing = ((AudioTrackPlayer) ((SoundPlayerImpl) presenter.soundPlayer).player).playing;
        }

        if (presenter.dictionaries != null) {
            presenter.dictionaries.addListChangedListener(presenter.new DictionaryListListener());
        }

        if (presenter.loginController != null) {
            Auth0Manager login = (Auth0Manager) presenter.loginController;
            login.listeners.add(presenter);

            // If the token is already flagged as expired at attach time, onLoginFinished runs now
            // so ResumeCallback observers are told without waiting for a login event.
            if (login.tokenExpired) {
                presenter.onLoginFinished();
            }
        }

        // Each persisted flag is passed with its current field value next to its key; the search
        // mode and text keys end in dictionaryKey, and saveSettings writes the same three keys
        // back.
        presenter.hideOrSwitchInitial = h_2.w0(presenter.settings,
                "article_manager.hide_or_switch_blocks_initial_setting", presenter.hideOrSwitchInitial).booleanValue();
        presenter.searchState.active = h_2.w0(presenter.settings,
                "article_manager.search_mode." + presenter.dictionaryKey,
                presenter.searchState.active).booleanValue();
        presenter.searchState.text = h_2.w0(presenter.settings,
                "article_manager.search_text." + presenter.dictionaryKey, presenter.searchState.text);
    }

    /**
     * Opens a word in the popup only when nothing else is showing: mode must be None or Popup, so
     * with mode Article the request is dropped. The mode is set to Popup before translateNext so
     * the menus read as busy, and it falls back to None when translateNext returns false; on
     * success PopupNavigationListener sets it to None once the result arrives.
     */
    public void findAndTranslate(int dictId, String word) {
        final ArticleDisplayMode in = ArticleDisplayMode.None;
        final ArticleDisplayMode out = ArticleDisplayMode.Popup;
        final ArticleItem current = mCurrentTranslation.history.current();
        if (translator != null && current != null) {
            if (mPendingMode.mode == out || mPendingMode.mode == in) {
                final ArticleItem next = translator.find(current.dictionaryId, dictId, word, null);
                if (next != null) {
                    mPendingMode.mode = out;
                    if (!translator.translateNext(current, next, createHtmlParams(), mPopupListener)) {
                        mPendingMode.mode = in;
                    }
                }
            }
        }
    }

    @Override
    public MenuItemState getPronunciationState() {
        MenuItemVisibility state = MenuItemVisibility.enabled;
        ArticleItem item = mCurrentTranslation.history.current();
        ArticleItem pronunciation = null;
        if (getArticleState() != state && !searchState.active && engine != null && item != null
                && item.getDisplayTitle() != null && item.direction != null) {
            pronunciation = ((ArticleSearch) engine).findPracticePronunciation(item.dictionaryId, item.getDisplayTitle(), item.direction.mLanguageFrom);
        }
        if (pronunciation == null) {
            state = MenuItemVisibility.gone;
        }
        return new MenuItemState(state, (pronunciation != null) ? CheckState.checked : CheckState.unchecked);
    }

    /**
     * Starts the manager's launch activity only if that class is an Activity subclass;
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing instance forward and finishes the activities
     * above it, and the extras mark default mode and that the start came from an article.
     */
    public void launchArticleActivity(Activity activity) {
        final DictionaryManager2 dicts = dictionaries;
        if (dicts != null) {
            final DictionaryManagerImpl dm = (DictionaryManagerImpl) dicts;
            Class<?> main = dm.activities.launchActivity;
            if ((main != null) && Activity.class.isAssignableFrom(main)) {
                Intent intent = new Intent(activity, dm.activities.launchActivity);
                intent.putExtra(DictionaryManager2.EXTRA_MODE, DictionaryManager2.MODE_DEFAULT);
                intent.putExtra(DictionaryExtras.EXTRA_FROM_ARTICLE, true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Synchronized on the same monitor as runAndNotify, so the list is not changed by another
     * thread mid-notification. A ResumeCallback that registers after the token has expired is told
     * at once, since it would otherwise miss the earlier onLoginFinished broadcast.
     */
    public synchronized void addObserver(ArticleController.Observer listener) {
        if (!observers.contains(listener)) {
            observers.add(listener);
        }
        if (listener instanceof ResumeCallback) {
            if (loginController != null ? ((Auth0Manager) loginController).tokenExpired : false) {
                ((ResumeCallback) listener).onLoadFinished();
            }
        }
    }

    /**
     * The previous controller is detached first, which nulls the field and refreshes the counters;
     * the new one must be a WebViewSearcher. The final onChanged recomputes counter and navigation
     * state from the new controller and notifies observers.
     */
    public void setSearchController(SearchController controller) {
        if (searchController != null) {
            removeSearchController(searchController);
        }
        searchController = controller;
        WebViewSearcher impl = (WebViewSearcher) controller;
        if (!impl.listeners.contains(searchCallback)) {
            impl.listeners.add(searchCallback);
        }
        searchCallback.onChanged();
    }

    /**
     * Writes the three presenter flags, then writes the host's font scale into the app settings
     * only when it differs from the stored article scale, so an unchanged scale causes no save.
     * Read and write failures during the save are caught and ignored, so pause carries on.
     */
    public void saveSettings() {
        h_2.S0(settings, "article_manager.hide_or_switch_blocks_initial_setting", hideOrSwitchInitial);
        h_2.S0(settings, "article_manager.search_mode." + dictionaryKey, searchState.active);
        h_2.S0(settings, "article_manager.search_text." + dictionaryKey, searchState.text);
        final ControllerManager m = (ControllerManager) host;
        if (m.settingsManager != null) {
            final ApplicationSettings s = m.settingsManager.getSettings();
            if (m.fontScale != s.getArticleScale()) {
                s.setArticleScale(m.fontScale);
                try {
                    m.settingsManager.save(s);
                } catch (SettingsReadException | SettingsWriteException e) {
                }
            }
        }
    }

    @Override
    public void translateWord(String word, int dictId) {
        ArticleItem item = mCurrentTranslation.history.current();
        if (engine != null && item != null) {
            ArticleItem next = ((ArticleSearch) engine).findArticle(item.dictionaryId, word, dictId);
            if (next != null) {
                ListMode mode = mCurrentTranslation.history.currentMode();
                translateAndNavigate(next, mode != null && mode.mode == ArticleListMode.IN_SEPARATE_LIST
                        ? new ListMode(ArticleListMode.A_Z_OF_DICTIONARY) : mode);
            }
        }
    }

    /**
     * The text is stored even when search is off, so it is persisted and reused later. reset
     * clears the previous highlight first; empty text leaves it cleared. matchCount -1 marks the
     * count as unknown, which updateCounts shows as an empty counter, and searchActive true keeps
     * next/previous disabled until the controller reports results.
     */
    public void setSearchText(String text) {
        searchState.text = text;
        if (searchState.active && searchController != null) {
            WebViewSearcher c = (WebViewSearcher) searchController;
            c.reset();
            if (text.length() > 0) {
                c.activeMatch = 0;
                c.matchCount = -1;
                c.searchActive = true;
                c.webView.findAllAsync(text);
                c.notifyListeners();
            }
        }
    }

    @Override
    public MenuItemVisibility getArticleState() {
        if (mArticleInfo.billing != null && mArticleInfo.billing.isDemo() && !isSpecial(mCurrentTranslation.history.current())) {
            return mPendingMode.mode.active ? MenuItemVisibility.disabled : MenuItemVisibility.enabled;
        } else {
            return MenuItemVisibility.gone;
        }
    }

    /**
     * Looks up the controller entry registered under this presenter's dictionaryKey and does
     * nothing if the key, entry or its presenter is missing. Its disposables are cleared before
     * the new subscription is added, so only one subscription is held; each emission is handled on
     * the Android main thread by a fresh DictionaryChangeHandler, and errors are printed.
     */
    public void resubscribeDictionaries() {
        final ControllerManager manager = (ControllerManager) host;
        if (dictionaryKey != null) {
            final ControllerManager.ControllerEntry entry = manager.controllersById.get(dictionaryKey);
            if (entry != null) {
                final DictionaryPresenter controllerPresenter = entry.presenter;
                if (controllerPresenter != null) {
                    final DictionaryPresenter presenter = (DictionaryPresenter) controllerPresenter;
                    presenter.disposables.clear();
                    presenter.disposables.add(
                        ((DictionaryManagerImpl) presenter.directionStore).dictionariesChanges
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(dictionaries -> presenter.new DictionaryChangeHandler().onDictionaryListChanged()
                                , Throwable::printStackTrace));
                }
            }
        }
    }

    /**
     * Applies a translation result; EngineListener calls it inside runAndNotify, and navigateTo
     * calls it directly with null. The steps run in order: the search highlight is reset, the
     * article fields and history slot are written, and only then are neighbours, favorites and
     * billing data derived from the updated history.
     */
    public final void updateState(final ArticleItem article, final String query, final boolean hideOrSwitch) {
        if (searchController != null) {
            ((WebViewSearcher) searchController).reset();
        }

        mCurrentTranslation.query = query;
        if (article != null) {
            mCurrentTranslation.headword = article.getDisplayTitle();
            mCurrentTranslation.hidden = article.locked;
            mCurrentTranslation.hint = article.hint;
            mCurrentTranslation.searchText = article.searchText;
            final DictionaryStack stack = mCurrentTranslation.history;
            // Replaces the entry at the current history position with the article returned by the
            // engine while keeping that entry's list mode, so later reloads and neighbour lookups
            // use the engine's version.
            stack.history.set(stack.position, new androidx.core.util.Pair<>(article, stack.currentMode()));
        }

        // Every non-null article that reaches updateState is passed to the history data source,
        // including reloads of the same article.
        notifyHistory(article);

        // Starts from the previous value: it is recomputed only when favorites are not dirty and
        // no popup is showing, and it becomes false when there is no favorites manager or no
        // article. Example: a pending favorites save keeps the old checked state until
        // FavoritesRefreshListener recomputes it.
        boolean inFavorites = mCurrentTranslation.inFavorites;
        if (favoritesManager != null && article != null) {
            if (!((FavoritesController) favoritesManager).dirty && mPendingMode.mode != ArticleDisplayMode.Popup) {
                final FavoritesController.FavoritesNode root = ((FavoritesController) favoritesManager).rootNode;
                final FavoritesController.FavoritesNode holder = root.findNode(root);
                if (holder != null) {
                    inFavorites = holder.hasItem(article);
                } else {
                    inFavorites = false;
                }
            }
        } else {
            inFavorites = false;
        }

        mCurrentTranslation.inFavorites = inFavorites;
        mCurrentTranslation.noMatches = false;
        mCurrentTranslation.matched = false;
        mCurrentTranslation.hideOrSwitch = hideOrSwitch;
        // The ternary binds looser than &&, so hasSound is looked up only when both the player and
        // the article exist and is false otherwise.
        mCurrentTranslation.hasSound = soundPlayer != null
                && article != null ? ((SoundPlayerImpl) soundPlayer).hasSound(article) : false;

        // Cached here after the history slot is updated; getNeighborSpan and getNavigationState
        // read the cache, so the neighbour items change only when updateState runs.
        mCurrentTranslation.prevText = getNeighborText(false);
        mCurrentTranslation.nextText = getNeighborText(true);

        DictionaryPrice price = null;
        Dictionary dictionary;
        String title;
        PictureProvider features;
        Dictionary.LicenseState billing;
        // When the article is null or its dictionary is not in the list, title, picture and
        // billing are all null, which hides the demo, search-limit and play-search items.
        if (article != null && (dictionary = findDictionary(article)) != null) {
            title = dictionary.title.getText();
            features = dictionary.features;
            billing = dictionary.billingInfo;
        } else {
            billing = null;
            title = null;
            features = null;
        }

        boolean hasWordBase;
        // The price and word-base flag are taken only when the dictionary manager exists;
        // word-base availability is checked only for a dictionary that is in the list.
        if (dictionaries != null && article != null) {
            dictionaries.getDictionaryStatus(article.dictionaryId);
            price = dictionaries.getDictionaryStatus(article.dictionaryId);
            if (findDictionary(article) != null) {
                hasWordBase = hasWordBaseArticle(article.dictionaryId);
            } else {
                hasWordBase = false;
            }
        } else {
            hasWordBase = false;
        }

        boolean hideOrSwitchBlocks = translator != null && article != null
                ? translator.hasHideOrSwitchBlocks(article.dictionaryId) : false;

        mArticleInfo.dictionaryTitle = title;
        mArticleInfo.picture = features;
        mArticleInfo.billing = billing;
        mArticleInfo.price = price;
        mArticleInfo.hasHideOrSwitchBlocks = hideOrSwitchBlocks;
        mArticleInfo.hasWordBase = hasWordBase;
        // Resetting the position to 0 fires PositionObserver whenever the previous article had a
        // non-zero position.
        mArticleInfo.position = 0;
        // Clearing the mode ends the busy state that navigateTo set, so the items that were
        // disabled during loading become enabled again in the same notification pass.
        mPendingMode.mode = ArticleDisplayMode.None;
    }

    @Override
    public void reloadCurrent() {
        final ArticleItem sel = mCurrentTranslation.history.current();
        if (sel != null && engine != null) {
            final ArticleItem item = ((ArticleSearch) engine).findArticleWithHint(sel.dictionaryId, sel.position, sel.articleId, sel.hint);
            if (item != null) {
                translateAndNavigate(item, mCurrentTranslation.history.currentMode());
            }
        }
    }

    /**
     * Acts only when the given controller is the attached one, so a stale controller detaching
     * late cannot remove the current one.
     */
    public void removeSearchController(SearchController controller) {
        if (searchController == controller) {
            ((WebViewSearcher) searchController).listeners.remove(searchCallback);
            searchController = null;
            searchCallback.onChanged();
        }
    }

    @Override
    public boolean isCurrent(final int id, final String hint) {
        ArticleItem current = mCurrentTranslation.history.current();
        return current != null && current.position == id && current.articleId.equals(hint);
    }

    // Takes a snapshot of the observed state, runs the change and then notifies the observers
    // whose part of the state differs. Nested calls only notify once, at the outermost level.
    public synchronized void runAndNotify(Runnable runnable) {
        // Defaults used only when this call is nested; the else branch below fills the remaining
        // locals, and none of them are read in that case because notifications are skipped.
        float scale = ApplicationSettings.DEFAULT_TEXT_SIZE;
        SearchResult loadingState = SearchResult.DEFAULT;
        MenuItemVisibility blockedState = null;
        String title;
        Bitmap bitmap;
        String price;
        String currentWord;
        String hint;
        String popupQuery;
        MenuItemVisibility articleState;
        MenuItemVisibility shareState;
        MenuItemState prevNavigationState;
        MenuItemState nextNavigationState;
        MenuItemVisibility searchEnabledState;
        MenuItemVisibility playSearchState;
        int position;
        MenuItemState bookmarkState;
        MenuItemState matchState;
        MenuItemState backState;
        MenuItemState forwardState;
        Dictionary currentDictionary;
        MenuItemState soundState;
        MenuItemVisibility searchButtonState;
        String searchCounter;
        MenuItemState searchNavState;
        MenuItemState prevSearchState;
        MenuItemState searchToggleState;
        MenuItemState hideOrSwitchState;
        MenuItemState articleToolsState;
        SpannableString prevText;
        SpannableString nextText;
        boolean settingEnabled;
        boolean showNotes;
        boolean showSpecial;
        boolean showHeaders;
        boolean showLists;
        boolean showExamples;
        // Only the outermost call takes a snapshot, because only the outermost call compares and
        // notifies; nested calls inside the runnable would otherwise snapshot half-changed state.
        if (!this.updating) {
            title = mArticleInfo.dictionaryTitle;
            bitmap = getArticleBitmap();
            price = getPrice();
            currentWord = getCurrentWord();
            hint = mCurrentTranslation.hint;
            scale = mCurrentTranslation.scale;
            popupQuery = mPendingState.query;
            articleState = getArticleState();
            shareState = getShareState();
            prevNavigationState = getNavigationState(false);
            nextNavigationState = getNavigationState(true);
            searchEnabledState = getSearchEnabledState();
            playSearchState = getPlaySearchState();
            position = mArticleInfo.position;
            blockedState = getBlockedState();
            bookmarkState = getBookmarkState();
            matchState = getMatchState();
            backState = getBackState();
            forwardState = getForwardState();
            currentDictionary = getCurrentDictionary();
            soundState = getSoundState();
            searchButtonState = getSearchButtonState();
            searchCounter = searchState.counter;
            searchNavState = getSearchNavState();
            prevSearchState = getPrevSearchState();
            searchToggleState = getSearchToggleState();
            hideOrSwitchState = getHideOrSwitchState();
            articleToolsState = getArticleToolsState();
            prevText = getNeighborSpan(false);
            nextText = getNeighborSpan(true);
            settingEnabled = isSettingEnabled();
            showNotes = mCurrentTranslation.showNotes;
            showSpecial = mCurrentTranslation.showSpecial;
            showHeaders = mCurrentTranslation.showHeaders;
            showLists = mCurrentTranslation.showLists;
            showExamples = mCurrentTranslation.showExamples;
            loadingState = mSettingsRange;
        } else {
            popupQuery = null;
            hint = null;
            currentWord = null;
            price = null;
            bookmarkState = null;
            title = null;
            bitmap = null;
            articleState = null;
            shareState = null;
            searchEnabledState = null;
            playSearchState = null;
            forwardState = null;
            backState = null;
            currentDictionary = null;
            soundState = null;
            searchButtonState = null;
            searchCounter = null;
            searchNavState = null;
            prevSearchState = null;
            searchToggleState = null;
            hideOrSwitchState = null;
            articleToolsState = null;
            prevNavigationState = null;
            nextNavigationState = null;
            prevText = null;
            nextText = null;
            matchState = null;
            position = 0;
            showExamples = false;
            showLists = false;
            showHeaders = false;
            showSpecial = false;
            showNotes = false;
            settingEnabled = true;
        }
        // The previous value is restored rather than false, so a nested call leaves the flag set
        // for the rest of the outer runnable.
        boolean wasUpdating = this.updating;
        this.updating = true;
        runnable.run();
        this.updating = wasUpdating;
        // Each block compares one snapshot value with a fresh read and loops the observers for
        // that single type. Observers must not add or remove observers from inside a callback,
        // because the loops iterate the ArrayList directly.
        if (!wasUpdating) {
            if (!equalStrings(title, mArticleInfo.dictionaryTitle)) {
                for (ArticleController.Observer listener : observers) {
                    if (listener instanceof TitleObserver) {
                        ((TitleObserver) listener).onTitleChanged();
                    }
                }
            }
            Bitmap newBitmap = getArticleBitmap();
            // If both bitmaps are null there is no change; if both exist, Bitmap.sameAs compares
            // their pixel content; if exactly one is null, the picture counts as changed.
            if (bitmap == null && newBitmap == null ? false
                    : bitmap != null && newBitmap != null ? !bitmap.sameAs(newBitmap) : true) {
                for (ArticleController.Observer listener : observers) {
                    if (listener instanceof PictureObserver) {
                        ((PictureObserver) listener).onPictureChanged();
                    }
                }
            }
            // Visibility values are enums, so identity comparison is enough here; the
            // MenuItemState checks further down rely on that class's equals.
            if (articleState != getArticleState()) {
                for (ArticleController.Observer listener : observers) {
                    if (listener instanceof DemoStateObserver) {
                        ((DemoStateObserver) listener).onDemoStateChanged();
                    }
                }
            }
            if (shareState != getShareState()) {
                for (ArticleController.Observer listener : observers) {
                    if (listener instanceof ShareStateObserver) {
                        ((ShareStateObserver) listener).onShareStateChanged();
                    }
                }
            }
            if (searchEnabledState != getSearchEnabledState()) {
                for (ArticleController.Observer listener : observers) {
                    if (listener instanceof SearchEnabledObserver) {
                        ((SearchEnabledObserver) listener).onSearchEnabledChanged();
                    }
                }
            }
            if (playSearchState != getPlaySearchState()) {
                for (ArticleController.Observer listener : observers) {
                    if (listener instanceof PlaySearchObserver) {
                        ((PlaySearchObserver) listener).onPlaySearchStateChanged();
                    }
                }
            }
            if (position != mArticleInfo.position) {
                for (ArticleController.Observer listener : observers) {
                    if (listener instanceof PositionObserver) {
                        ((PositionObserver) listener).onPositionChanged();
                    }
                }
            }
            if (!equalStrings(price, getPrice())) {
                for (ArticleController.Observer listener : observers) {
                    if (listener instanceof PriceObserver) {
                        ((PriceObserver) listener).onPriceChanged();
                    }
                }
            }
            if (!equalStrings(currentWord, getCurrentWord())) {
                for (ArticleController.Observer listener : observers) {
                    if (listener instanceof QueryObserver) {
                        ((QueryObserver) listener).onQueryChanged();
                    }
                }
            }
            if (!equalStrings(hint, mCurrentTranslation.hint)) {
                for (ArticleController.Observer listener : observers) {
                    if (listener instanceof HintObserver) {
                        ((HintObserver) listener).onHintChanged();
                    }
                }
            }
            if (scale != mCurrentTranslation.scale) {
                for (ArticleController.Observer listener : observers) {
                    if (listener instanceof TextSizeObserver) {
                        ((TextSizeObserver) listener).onTextSizeChanged();
                    }
                }
            }
            if (!equalStrings(popupQuery, mPendingState.query)) {
                for (ArticleController.Observer listener : observers) {
                    if (listener instanceof PopupObserver) {
                        ((PopupObserver) listener).onPopupChanged();
                    }
                }
            }
            // These snapshots are never null in the outermost call, because each getter creates or
            // returns a value, so calling equals on them is safe at this level.
            if (!blockedState.equals(getBlockedState())) {
                for (ArticleController.Observer listener : observers) {
                    if (listener instanceof BlockedStateObserver) {
                        ((BlockedStateObserver) listener).onBlockedStateChanged();
                    }
                }
            }
            if (!bookmarkState.equals(getBookmarkState())) {
                for (ArticleController.Observer listener : observers) {
                    if (listener instanceof FavoriteStateObserver) {
                        ((FavoriteStateObserver) listener).onFavoriteStateChanged();
                    }
                }
            }
            if (!backState.equals(getBackState())) {
                for (ArticleController.Observer listener : observers) {
                    if (listener instanceof BackStateObserver) {
                        ((BackStateObserver) listener).onBackStateChanged();
                    }
                }
            }
            if (!forwardState.equals(getForwardState())) {
                for (ArticleController.Observer listener : observers) {
                    if (listener instanceof ForwardStateObserver) {
                        ((ForwardStateObserver) listener).onForwardStateChanged();
                    }
                }
            }
            if (!Objects.equals(currentDictionary, getCurrentDictionary())) {
                for (ArticleController.Observer listener : observers) {
                    if (listener instanceof DictionaryObserver) {
                        ((DictionaryObserver) listener).onDictionaryChanged();
                    }
                }
            }
            if (!soundState.equals(getSoundState())) {
                for (ArticleController.Observer listener : observers) {
                    if (listener instanceof SoundStateObserver) {
                        ((SoundStateObserver) listener).onSoundStateChanged();
                    }
                }
            }
            if (!searchButtonState.equals(getSearchButtonState())) {
                for (ArticleController.Observer listener : observers) {
                    if (listener instanceof SearchButtonObserver) {
                        ((SearchButtonObserver) listener).onSearchButtonStateChanged();
                    }
                }
            }
            if (!equalStrings(searchCounter, searchState.counter)) {
                for (ArticleController.Observer listener : observers) {
                    if (listener instanceof SearchCounterObserver) {
                        ((SearchCounterObserver) listener).onSearchCounterChanged();
                    }
                }
            }
            if (!searchNavState.equals(getSearchNavState())) {
                for (ArticleController.Observer listener : observers) {
                    if (listener instanceof SearchNavigationObserver) {
                        ((SearchNavigationObserver) listener).onSearchNavigationChanged();
                    }
                }
            }
            if (!prevSearchState.equals(getPrevSearchState())) {
                for (ArticleController.Observer listener : observers) {
                    if (listener instanceof PrevSearchObserver) {
                        ((PrevSearchObserver) listener).onPrevSearchChanged();
                    }
                }
            }
            if (!searchToggleState.equals(getSearchToggleState())) {
                for (ArticleController.Observer listener : observers) {
                    if (listener instanceof SearchToggleObserver) {
                        ((SearchToggleObserver) listener).onSearchToggleChanged();
                    }
                }
            }
            if (!hideOrSwitchState.equals(getHideOrSwitchState())) {
                for (ArticleController.Observer listener : observers) {
                    if (listener instanceof HideOrSwitchObserver) {
                        ((HideOrSwitchObserver) listener).onHideOrSwitchChanged();
                    }
                }
            }
            if (!articleToolsState.equals(getArticleToolsState())) {
                for (ArticleController.Observer listener : observers) {
                    if (listener instanceof ArticleToolsObserver) {
                        ((ArticleToolsObserver) listener).onArticleToolsChanged();
                    }
                }
            }
            // Both directions feed one NavigationObserver event, so observers refresh both items
            // when either changes.
            if (!prevNavigationState.equals(getNavigationState(false)) || !nextNavigationState.equals(getNavigationState(true))) {
                for (ArticleController.Observer listener : observers) {
                    if (listener instanceof NavigationObserver) {
                        ((NavigationObserver) listener).onNavigationChanged();
                    }
                }
            }
            // Compared with equalSpans because either cached neighbour may be null when there is
            // no neighbour in that direction.
            if (!equalSpans(prevText, getNeighborSpan(false)) || !equalSpans(nextText, getNeighborSpan(true))) {
                for (ArticleController.Observer listener : observers) {
                    if (listener instanceof NeighborTextObserver) {
                        ((NeighborTextObserver) listener).onNeighborTextChanged();
                    }
                }
            }
            if (!matchState.equals(getMatchState())) {
                for (ArticleController.Observer listener : observers) {
                    if (listener instanceof MatchObserver) {
                        ((MatchObserver) listener).onMatchChanged();
                    }
                }
            }
            // The custom-view switch and the five display toggles are grouped into one
            // ViewSettingsObserver event.
            if (settingEnabled != isSettingEnabled() || showNotes != mCurrentTranslation.showNotes
                    || showSpecial != mCurrentTranslation.showSpecial || showHeaders != mCurrentTranslation.showHeaders
                    || showLists != mCurrentTranslation.showLists || showExamples != mCurrentTranslation.showExamples) {
                for (ArticleController.Observer listener : observers) {
                    if (listener instanceof ViewSettingsObserver) {
                        ((ViewSettingsObserver) listener).onViewSettingsChanged();
                    }
                }
            }
            if (!loadingState.equals(mSettingsRange)) {
                for (ArticleController.Observer listener : observers) {
                    if (listener instanceof LoadingObserver) {
                        ((LoadingObserver) listener).onLoadingChanged();
                    }
                }
            }
        }
    }

    /**
     * The five display toggles apply only when the custom view is enabled and the article has no
     * hint. Example: customViewEnabled true and hint "x" make every show flag false whatever the
     * settings say. Scale and hidden dictionaries pass through unchanged.
     */
    public HtmlBuilderParams.Builder buildHtmlParams() {
        final String hint = mCurrentTranslation.hint;
        final boolean hasHint = hint != null && !hint.isEmpty();
        boolean a;
        if (mCurrentTranslation.customViewEnabled && !hasHint) {
            a = true;
        } else {
            a = false;
        }
        final HtmlBuilderParams.Builder builderValues = new HtmlBuilderParams.Builder();
        builderValues.scale = mCurrentTranslation.scale;
        builderValues.showNotes = (a && mCurrentTranslation.showNotes);
        builderValues.showSpecial = (a && mCurrentTranslation.showSpecial);
        builderValues.showHeaders = (a && mCurrentTranslation.showHeaders);
        builderValues.showLists = (a && mCurrentTranslation.showLists);
        builderValues.showExamples = (a && mCurrentTranslation.showExamples);
        builderValues.hiddenDictionaries = mCurrentTranslation.mHiddenDicts;
        // isTrialAvailable returns false, so the trial flag built here is false.
        builderValues.trial = isTrialAvailable();
        return builderValues;
    }

    /**
     * Returns the styled label for the previous or next article, or null when there is none or the
     * neighbour is the current article itself.
     */
    public SpannableString getNeighborText(final boolean next) {
        final ArticleItem current = mCurrentTranslation.history.current();
        final ListMode mode = mCurrentTranslation.history.currentMode();
        ArticleItem item = null;
        if (current != null && mode != null) {
            // Ordinals of ArticleListMode: 1 takes the neighbour from the engine, 2 from the host's article list.
            switch (mode.mode.ordinal()) {
                case 1:
                    if (engine != null) {
                        item = ((ArticleSearch) engine).findNeighbor(current, next);
                    }
                    break;
                case 2:
                    // In this case the neighbour comes from the host's controller registry stack,
                    // one position before or after that stack's own position, not from this
                    // presenter's history.
                    DictionaryStack stack = ((ControllerManager) host).controllerRegistry;
                    if (next) {
                        item = stack.hasNext() ? stack.itemAt(stack.position + 1) : null;
                    } else {
                        item = stack.hasPrevious() ? stack.itemAt(stack.position - 1) : null;
                    }
                    break;
                default:
                    break;
            }
        }
        // A neighbour equal to the current article gets no label, which hides that navigation item
        // through getNavigationState.
        if (mCurrentTranslation.history.current() != null && !mCurrentTranslation.history.current().equals(item) && item != null) {
            final StringBuilder builder = new StringBuilder();
            final String headword = item.getDisplayTitle();
            String suffix = item.extra;
            if (suffix == null) {
                suffix = "";
            }
            String t = item.note;
            if (t == null) {
                t = "";
            }
            // Builds headword, then suffix, then a newline and the note when the note is not
            // empty. Example: "run", "2" and "verb" give "run2\nverb"; the suffix spans 3 to 4 and
            // the note spans 5 to 9, after the newline.
            builder.append(headword)
                .append(suffix)
                .append(!t.isEmpty() ? "\n" + t : "");
            SpannableString neighbor = new SpannableString(builder);
            int start = 0;
            if (headword != null) {
                start = headword.length();
            }
            // The suffix becomes a 0.7-size superscript starting right after the headword; with an
            // empty suffix both spans cover no characters.
            neighbor.setSpan(new SuperscriptSpan(), start, start + suffix.length(), 33);
            neighbor.setSpan(new RelativeSizeSpan(0.7f), start, start + suffix.length(), 33);
            if (!t.isEmpty()) {
                neighbor.setSpan(new StyleSpan(2), start + suffix.length() + 1, start + suffix.length() + 1 + t.length(), 33);
            }
            return neighbor;
        }
        return null;
    }

    /**
     * Linear scan returning the first dictionary whose id equals the article's, skipping null
     * entries; returns null without a manager or a match. The article must not be null.
     */
    public final Dictionary findDictionary(final ArticleItem article) {
        if (dictionaries != null) {
            final List<Dictionary> dictionaries = this.dictionaries.getDictionaries();
            for (final Dictionary dictionary : dictionaries) {
                if (dictionary != null && dictionary.id.equals(article.dictionaryId)) {
                    return dictionary;
                }
            }
        }
        return null;
    }

    /**
     * Broadcasts onLoadFinished to every ResumeCallback observer, but only while the login
     * controller reports an expired token.
     */
    @Override
    public void onLoginFinished() {
        if (loginController != null && ((Auth0Manager) loginController).tokenExpired) {
            for (ArticleController.Observer listener : observers) {
                if (listener instanceof ResumeCallback) {
                    ((ResumeCallback) listener).onLoadFinished();
                }
            }
        }
    }

    /**
     * Moves only when the match count is known and positive: -1 (still counting) and 0 do nothing.
     * The flag and notification disable the navigation items until the controller reports the new
     * active match.
     */
    public void findNextMatch() {
        if (searchState.active && searchController != null) {
            WebViewSearcher c = (WebViewSearcher) searchController;
            if (c.matchCount > 0) {
                c.searchActive = true;
                c.webView.findNext(true);
                c.notifyListeners();
            }
        }
    }

    public void findPreviousMatch() {
        if (searchState.active && searchController != null) {
            WebViewSearcher c = (WebViewSearcher) searchController;
            if (c.matchCount > 0) {
                c.searchActive = true;
                // findNext(false) searches backward, the only difference from findNextMatch.
                c.webView.findNext(false);
                c.notifyListeners();
            }
        }
    }

    /**
     * Gone for the share controller or a locked article. With a previous entry it is enabled, or
     * disabled while the mode blocks navigation. With only a next entry it is disabled, so the
     * button stays visible but greyed; with neither it is gone.
     */
    public MenuItemState getBackState() {
        MenuItemVisibility result = MenuItemVisibility.gone;
        if (!getControllerName("SHARE").equals(dictionaryKey) && (mCurrentTranslation.history.current() == null || !mCurrentTranslation.history.current().locked)) {
            if (mCurrentTranslation.history.hasPrevious()) {
                result = mPendingMode.mode.blocksNavigation ? MenuItemVisibility.disabled : MenuItemVisibility.enabled;
            } else if (mCurrentTranslation.history.hasNext()) {
                result = MenuItemVisibility.disabled;
            }
        }
        return new MenuItemState(result, CheckState.uncheckable);
    }

    @Override
    public int[] getHighlightRanges(String query) {
        ArticleItem current = mCurrentTranslation.history.current();
        if (engine != null && current != null) {
            String phrase = current.title;
            String variant = current.subtitle;
            String translation = current.note;
            if (phrase == null && variant != null && translation != null) {
                phrase = variant;
            } else {
                query = variant;
            }
            if (phrase != null && query != null && translation != null) {
                return new int[0];
            }
        }
        return new int[0];
    }

    /**
     * Reads the item and list mode one position back and navigates with NavigationBack, so a
     * successful translation moves the history pointer back instead of adding an entry.
     */
    @Override
    public void goBack() {
        if (mCurrentTranslation.history.hasPrevious()) {
            final DictionaryStack state = mCurrentTranslation.history;
            ArticleItem one = state.hasPrevious() ? state.itemAt(state.position - 1) : null;
            NavigationAction emit = NavigationAction.NavigationBack;
            final DictionaryStack state2 = mCurrentTranslation.history;
            navigateWithHistory(one, emit, state2.hasPrevious() ? state2.modeAt(state2.position - 1) : null);
        }
    }

    public Dictionary.DictionaryId getCurrentDictionaryId() {
        if (mCurrentTranslation.history.current() != null) {
            return mCurrentTranslation.history.current().dictionaryId;
        }
        return null;
    }

    @Override
    public MenuItemState getNavigationState(boolean next) {
        final MenuItemVisibility result = mCurrentTranslation.history.currentMode() != null
                && !mCurrentTranslation.hidden
                && !getControllerName("SHARE").equals(dictionaryKey)
                && (next ? mCurrentTranslation.nextText : mCurrentTranslation.prevText) != null
                ? MenuItemVisibility.enabled : MenuItemVisibility.gone;
        return new MenuItemState(result, CheckState.uncheckable);
    }

    @Override
    public boolean hasComponent(String name) {
        if (name != null && dictionaries != null) {
            final Dictionary.DictionaryId current = getCurrentDictionaryId();
            DictionaryManagerImpl impl = (DictionaryManagerImpl) this.dictionaries;
            List<Dictionary> dictionaries = impl.getDictionaries();
            for (final Dictionary dictionary : dictionaries) {
                if (dictionary.id.equals(current)) {
                    for (final DictionaryComponent comp : dictionary.components) {
                        if (comp.name.equalsIgnoreCase(name) && !comp.isDemo) {
                            return impl.getController(DictionaryManager2.DOWNLOAD_CONTROLLER).isAvailable(comp);
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Mirror of getBackState with the two directions swapped: a next entry enables it, and a
     * previous entry alone leaves it visible but disabled.
     */
    public MenuItemState getForwardState() {
        MenuItemVisibility result = MenuItemVisibility.gone;
        if (!getControllerName("SHARE").equals(dictionaryKey) && (mCurrentTranslation.history.current() == null || !mCurrentTranslation.history.current().locked)) {
            if (mCurrentTranslation.history.hasNext()) {
                result = mPendingMode.mode.blocksNavigation ? MenuItemVisibility.disabled : MenuItemVisibility.enabled;
            } else if (mCurrentTranslation.history.hasPrevious()) {
                result = MenuItemVisibility.disabled;
            }
        }
        return new MenuItemState(result, CheckState.uncheckable);
    }

    /**
     * Only dictionaries with limited search are checked; for such a dictionary the first non-demo
     * WORD_BASE component decides through the download controller's availability. Without a match,
     * the limit or that component, the answer is false.
     */
    public boolean hasWordBaseArticle(Dictionary.DictionaryId id) {
        if (dictionaries != null) {
            DictionaryManager search = dictionaries.getController(DictionaryManager2.DOWNLOAD_CONTROLLER);
            final List<Dictionary> dictionaries = this.dictionaries.getDictionaries();
            for (Dictionary dict : dictionaries) {
                if (dict.id.equals(id) && dict.billingInfo.hasLimitedSearch() && search != null) {
                    DictionaryComponent c = null;
                    for (DictionaryComponent t : dict.components) {
                        if (!t.isDemo && DictionaryComponent.Type.WORD_BASE.equals(t.type)) {
                            c = t;
                            break;
                        }
                    }
                    if (c != null) {
                        return search.isAvailable(c);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Built fresh on every call, so each translation uses the current scale, hint, view toggles
     * and hidden dictionaries.
     */
    public final HtmlBuilderParams createHtmlParams() {
        return buildHtmlParams().build();
    }

    /**
     * Shown only for a dictionary whose billing limits search, when no word base is available and
     * the article is not additional info; then disabled while busy and enabled otherwise.
     */
    public MenuItemVisibility getSearchEnabledState() {
        boolean dictNeedsBilling = true;
        MenuItemVisibility searchState;
        if (mArticleInfo.billing == null || !mArticleInfo.billing.hasLimitedSearch() || mArticleInfo.hasWordBase || isSpecial(mCurrentTranslation.history.current())) {
            dictNeedsBilling = false;
        }
        if (!dictNeedsBilling) {
            searchState = MenuItemVisibility.gone;
        } else if (mPendingMode.mode.active) {
            searchState = MenuItemVisibility.disabled;
        } else {
            searchState = MenuItemVisibility.enabled;
        }
        return searchState;
    }

    @Override
    public MenuItemState getBookmarkState() {
        MenuItemVisibility dictEnabledState = MenuItemVisibility.gone;
        if (!searchState.active) {
            boolean dictEnabled = true;
            if (!mPendingMode.lineModified && !mPendingMode.mode.active && favoritesManager != null) {
                if (mCurrentTranslation.history.current() != null) {
                    dictEnabled = false;
                }
            }
            dictEnabledState = dictEnabled ? MenuItemVisibility.disabled : MenuItemVisibility.enabled;
        }
        final CheckState favoritesState;
        if (mCurrentTranslation.inFavorites) {
            favoritesState = CheckState.checked;
        } else {
            favoritesState = CheckState.unchecked;
        }
        return new MenuItemState(dictEnabledState, favoritesState);
    }

    /**
     * Returns the dictionary of the history item at previousDictionaryPosition, or null when that
     * position is negative or the item's dictionary is not in the list.
     */
    public Dictionary getCurrentDictionary() {
        final DictionaryStack stack = mCurrentTranslation.history;
        int position = stack.previousDictionaryPosition();
        ArticleItem item = null;
        if (position >= 0) {
            item = stack.itemAt(position);
        }
        return (item != null) ? findDictionary(item) : null;
    }

    @Override
    public MenuItemState getSoundState() {
        MenuItemVisibility soundEnabledState;
        if (!mCurrentTranslation.hasSound || soundPlayer == null || searchState.active) {
            soundEnabledState = MenuItemVisibility.gone;
        } else {
            boolean busy = mPendingMode.playing || mPendingMode.mode.active;
            if (busy) {
                soundEnabledState = MenuItemVisibility.disabled;
            } else {
                soundEnabledState = MenuItemVisibility.enabled;
            }
        }
        return new MenuItemState(soundEnabledState, mPendingMode.playing ? CheckState.checked : CheckState.unchecked);
    }

    @Override
    public void openLink(Context context, int dictId, String article, String query) {
        final ArticleItem current = mCurrentTranslation.history.current();
        if (engine != null && current != null) {
            final ArticleItem selected = ((ArticleSearch) engine).findArticleWithHint(current.dictionaryId, dictId, article, query);
            if (selected != null) {
                if (isSpecial(selected)) {
                    ((ControllerManager) host).openController(selected, null, getControllerName("ADDITIONAL"), context);
                } else {
                    translateAndNavigate(selected, mCurrentTranslation.history.currentMode());
                }
            }
        }
    }

    /**
     * True only when the article's type is PopupArticles; a null article gives false, which keeps
     * the share item available.
     */
    public boolean isPopupArticle(ArticleItem article) {
        return article != null ? InteractiveInfoType.PopupArticles.equals(article.type) : false;
    }

    @Override
    public void showTrialOrDemo(Activity activity) {
        final ArticleItem current = mCurrentTranslation.history.current();
        if (!mPendingMode.mode.active && mArticleInfo.billing != null
            && mArticleInfo.billing.isDemo() && dictionaries != null && current != null) {
            ScreenType type;
            if (mArticleInfo.billing.isTrial()) {
                type = ScreenType.ARTICLE_TRIAL;
            } else {
                type = ScreenType.ARTICLE_DEMO;
            }
            Analytics.getInstance().logEvent(new ProductDescriptionScreenEvent(type));
            dictionaries.previewDictionary(activity, current.dictionaryId);
        }
    }

    public boolean isTrialAvailable() {
        return false;
    }

    /**
     * Reports the login controller's expired-token flag, and false when there is no login
     * controller.
     */
    public boolean isVisible() {
        return loginController != null ? ((Auth0Manager) loginController).tokenExpired : false;
    }

    /**
     * The display toggles are only copied, and observers see them through ViewSettingsObserver.
     * Only a change in the hidden dictionaries reloads the article, and that reload runs nested
     * inside the onSettingsChanged call, so observers are notified once.
     */
    public void applySettings(ApplicationSettings s) {
        mCurrentTranslation.fontFamily = s.getFontFamily();
        mCurrentTranslation.fontStyle = s.getFontStyle();
        mCurrentTranslation.customViewEnabled = s.myView.isCustomViewEnabled();
        mCurrentTranslation.showNotes = s.myView.isShowNotes();
        mCurrentTranslation.showSpecial = s.myView.isShowSpecial();
        mCurrentTranslation.showHeaders = s.myView.isShowHeaders();
        mCurrentTranslation.showLists = s.myView.isShowLists();
        mCurrentTranslation.showExamples = s.myView.isShowExamples();
        if (!Arrays.equals(mCurrentTranslation.mHiddenDicts, s.getHiddenDictionaries().toArray(new String[0]))) {
            mCurrentTranslation.mHiddenDicts = s.getHiddenDictionaries().toArray(new String[0]);
            reloadCurrent();
        }
    }

    /**
     * Pulls the scale from the host; onDataChanged runs it inside runAndNotify so TextSizeObserver
     * fires when the value differs.
     */
    public void updateTextSize() {
        mCurrentTranslation.scale = ((ControllerManager) host).fontScale;
    }

    @Override
    public void translateAndNavigate(ArticleItem next, ListMode mode) {
        NavigationAction navigate = NavigationAction.Next;
        runAndNotify(() -> navigateTo(next, navigate, mode));
    }

    /**
     * Static hook that EngineListener calls inside runAndNotify; it passes the result straight to
     * updateState.
     */
    public static void updateFromEngine(ArticlePresenter presenter, final ArticleItem next,
                                        final String mQuery, boolean hasArticle) {
        presenter.updateState(next, mQuery, hasArticle);
    }

    public static ArticleState getPendingSearch(ArticlePresenter presenter) {
        return presenter.mPendingState;
    }

    /**
     * Null-safe comparison: two nulls are equal, a single null is unequal, and otherwise
     * SpannableString.equals decides.
     */
    public static boolean equalSpans(SpannableString text1, SpannableString text2) {
        boolean equal = true;
        if (text1 != null || text2 != null) {
            equal = false;
            if (!(text1 == null || text2 == null)) {
                equal = text1.equals(text2);
            }
        }
        return equal;
    }

    /**
     * Same null rules as equalSpans: two nulls are equal, one null is not, otherwise
     * String.equals.
     */
    public static boolean equalStrings(String text1, String text2) {
        boolean equal = true;
        if (text1 != null || text2 != null) {
            equal = false;
            if (!(text1 == null || text2 == null)) {
                equal = text1.equals(text2);
            }
        }
        return equal;
    }

    /**
     * Null counts as not special, so checks on an empty screen treat it like an ordinary article.
     */
    public static boolean isSpecial(final ArticleItem article) {
        return article != null ? article.isAdditionalInfo() : false;
    }

    @Override
    public void onFragmentAttached(androidx.fragment.app.FragmentManager fm) {
    }

    @Override
    public MenuItemState getSearchToggleState() {
        return new MenuItemState(MenuItemVisibility.enabled, searchState.active ? CheckState.checked : CheckState.unchecked);
    }

    /**
     * The order matters: any popup is dismissed and the loading state reset before the new
     * translation starts. On success the mode becomes Article, which keeps the menus busy until
     * EngineListener's updateState sets it back to None. The history pointer moves according to
     * the action; only Init adds without passing true as the second argument.
     */
    public void navigateTo(final ArticleItem next, final NavigationAction action, final ListMode mode) {
        clearPopup();
        resetState();
        boolean translated = translator != null
                ? translator.translateNext(mCurrentTranslation.history.current(), next, createHtmlParams(), mEngineListener) : false;
        if (translated) {
            mPendingMode.mode = ArticleDisplayMode.Article;
            if (NavigationAction.NavigationBack.equals(action)) {
                mCurrentTranslation.history.moveBack(next, mode);
            } else if (NavigationAction.NavigationForward.equals(action)) {
                mCurrentTranslation.history.moveForward(next, mode);
            } else if (NavigationAction.NavigationToPreviousDictionary.equals(action)) {
                mCurrentTranslation.history.moveToPreviousDictionary(next, mode);
            } else if (isSpecial(next)) {
                mCurrentTranslation.history.addSpecial(next, mode);
            } else {
                mCurrentTranslation.history.add(next, !NavigationAction.Init.equals(action), mode);
            }
        } else {
            mPendingMode.mode = ArticleDisplayMode.None;
        }
        // A null target clears all article-derived state at once, without waiting for a translator
        // callback.
        if (next == null) {
            updateState(null, null, false);
        }
    }

    @Override
    public void openPopupArticle(Context context, int dictId, String word) {
        runAndNotify(() -> findAndTranslate(dictId, word));
    }

    @Override
    public MenuItemState getPrevSearchState() {
        return getSearchNavState();
    }

    @Override
    public MenuItemState getHideOrSwitchState() {
        MenuItemVisibility visibility = MenuItemVisibility.gone;
        if (mArticleInfo.hasHideOrSwitchBlocks && !searchState.active) {
            if (mCurrentTranslation.hideOrSwitch && mPendingMode.mode == ArticleDisplayMode.None) {
                visibility = MenuItemVisibility.enabled;
            } else {
                visibility = MenuItemVisibility.disabled;
            }
        }
        return new MenuItemState(visibility, hideOrSwitchInitial ? CheckState.checked : CheckState.unchecked);
    }

    @Override
    public String getCurrentWord() {
        return mCurrentTranslation.query;
    }

    /**
     * Runs synchronously on the calling thread; the runAndNotify wrapper lets the search-related
     * items update in one pass.
     */
    public void setSearchModeAsync(boolean searchMode) {
        runAndNotify(() -> setSearchModeValue(searchMode));
    }

    @Override
    public void onSettingsChanged(ApplicationSettings settings) {
        runAndNotify(() -> applySettings(settings));
    }

    public void navigateWithHistory(final ArticleItem article, final NavigationAction action, final ListMode mode) {
        runAndNotify(() -> navigateTo(article, action, mode));
    }

    public synchronized void removeObserver(ArticleController.Observer observer) {
        observers.remove(observer);
    }

    @Override
    public MenuItemVisibility getSearchButtonState() {
        if (searchState.active) {
            return MenuItemVisibility.enabled;
        }
        return MenuItemVisibility.gone;
    }

    @Override
    public boolean hasArticle() {
        return mCurrentTranslation.history.current() != null && !mCurrentTranslation.history.current().isAdditionalInfo() && !mCurrentTranslation.history.current().isMorphologyArticles();
    }

    @Override
    public boolean canHideBlocks() {
        return true;
    }

    public void notifyHistory(ArticleItem article) {
        if (navigator != null && article != null) {
            navigator.addItem(article);
        }
    }

    public final void resetState() {
        runAndNotify(() -> mSettingsRange = SearchResult.DEFAULT);
    }

    /**
     * An open popup is first closed by handing the translator a null target on the popup listener,
     * then the mode returns to None. The pending article and query are cleared in any mode, which
     * fires PopupObserver if a query was set.
     */
    public void clearPopup() {
        if (mPendingMode.mode == ArticleDisplayMode.Popup) {
            if (translator != null) {
                translator.translateNext(mCurrentTranslation.history.current(), null, createHtmlParams(), mPopupListener);
            }
            mPendingMode.mode = ArticleDisplayMode.None;
        }
        mPendingState.article = null;
        mPendingState.query = null;
    }

    @Override
    public void onAttachContext(Context context) {
    }

    @Override
    public void onWordSelected(ArticleItem word) {
        translateAndNavigate(word, null);
    }

    @Override
    public boolean isDictionaryActive() {
        return false;
    }

    public void stopAnimation() {
        if (this.loginController != null) {
            this.loginController.cancel();
        }
    }

    @Override
    public void setTextSize(float scale) {
        host.changeTextSize(scale);
    }

    public MenuItemVisibility getBlockedState() {
        // Any mode other than None, including Popup, disables the blocked-state item.
        return mPendingMode.mode != ArticleDisplayMode.None ? MenuItemVisibility.disabled : MenuItemVisibility.enabled;
    }

    @Override
    public String getPrice() {
        return mArticleInfo.price != null ? mArticleInfo.price.toString() : null;
    }

    /**
     * Maps the two known tab names to controller names; any other name gives "DEFAULT_CONTROLLER".
     */
    public String getControllerName(String tabName) {
        String mController;
        switch (tabName) {
            case "ADDITIONAL":
                mController = "ADDITIONAL_INFO";
                break;
            case "SHARE":
                mController = "SHARE_AND_API";
                break;
            default:
                mController = "DEFAULT_CONTROLLER";
        }
        return mController;
    }

    public Bitmap getArticleBitmap() {
        return mArticleInfo.picture != null ?
            mArticleInfo.picture.getBitmap() : null;
    }

    @Override
    public MenuItemVisibility getDefaultState() {
        return MenuItemVisibility.enabled;
    }

    @Override
    public MenuItemState getSearchNavState() {
        MenuItemVisibility visibility = MenuItemVisibility.gone;
        if (searchState.active) {
            if (searchState.navigationEnabled) {
                visibility = MenuItemVisibility.enabled;
            } else {
                visibility = MenuItemVisibility.disabled;
            }
        }
        return new MenuItemState(visibility, CheckState.uncheckable);
    }

    @Override
    public MenuItemVisibility getShareState() {
        return (!mCurrentTranslation.hidden && !isSpecial(mCurrentTranslation.history.current())
            && !isPopupArticle(mCurrentTranslation.history.current())) ? MenuItemVisibility.enabled : MenuItemVisibility.gone;
    }

    public SpannableString getNeighborSpan(boolean next) {
        return (next) ? mCurrentTranslation.nextText : mCurrentTranslation.prevText;
    }

    /**
     * Enabled only for trial dictionaries and never for additional-info articles.
     */
    public MenuItemVisibility getPlaySearchState() {
        return (mArticleInfo.billing != null &&
            mArticleInfo.billing.isTrial() &&
            !isSpecial(mCurrentTranslation.history.current())) ? MenuItemVisibility.enabled : MenuItemVisibility.gone;
    }

    @Override
    public void playSound(final String componentName, final String text) {
        final ArticleItem current = mCurrentTranslation.history.current();
        if (soundPlayer != null && current != null && hasComponent(componentName)) {
            ((SoundPlayerImpl) soundPlayer).play(current, componentName, text);
        }
    }

    @Override
    public MenuItemState getArticleToolsState() {
        return new MenuItemState(searchState.active ? MenuItemVisibility.gone : MenuItemVisibility.enabled, CheckState.uncheckable);
    }

    @Override
    public MenuItemState getMatchState() {
        return new MenuItemState(MenuItemVisibility.gone,
                !mCurrentTranslation.noMatches && mCurrentTranslation.matched ? CheckState.checked : CheckState.unchecked);
    }

    @Override
    public void onDataChanged() {
        runAndNotify(this::updateTextSize);
    }

    @Override
    public void onDetachContext(Context context) {
    }

    /**
     * Changes the loading flag without notifying; LoadingObserver sees the change only if this
     * runs inside a runAndNotify runnable.
     */
    public void setLoading(boolean shown) {
        mSettingsRange = new SearchResult(mSettingsRange.items, shown);
    }

    @Override
    public boolean isSettingEnabled() {
        return mCurrentTranslation.customViewEnabled;
    }

    /**
     * Any highlight from the previous mode is cleared before the flag flips, so matches from an
     * earlier search do not stay visible.
     */
    public void setSearchModeValue(boolean searchMode) {
        if (searchController != null) {
            ((WebViewSearcher) searchController).reset();
        }
        searchState.active = searchMode;
    }

    // ArticlePresenter2 under its own names: the same operations as above
    @Override
    public void init(Context context) {
        onAttachContext(context);
    }

    /**
     * Forwards to onDetachContext, which does nothing.
     */
    @Override
    public void attach(Context context) {
        onDetachContext(context);
    }

    @Override
    public void reset() {
        goBack();
    }

    @Override
    public void refresh() {
        reloadCurrent();
    }

    @Override
    public boolean isPlaying() {
        return canHideBlocks();
    }

    @Override
    public boolean isReady() {
        return isDictionaryActive();
    }

    @Override
    public void setScale(float value) {
        setTextSize(value);
    }

    /**
     * Returns the current query word, the same value as getCurrentWord.
     */
    @Override
    public String getBackgroundColor() {
        return getCurrentWord();
    }

    @Override
    public String getPriceLabel() {
        return getPrice();
    }

    @Override
    public void setLabel(String direction, String from) {
        playSound(direction, from);
    }

    @Override
    public MenuItemVisibility getVisibility() {
        return getArticleState();
    }

    @Override
    public MenuItemVisibility getLinkVisibility() {
        return getDefaultState();
    }

    @Override
    public MenuItemVisibility getTranslationVisibility() {
        return getShareState();
    }

    @Override
    public MenuItemVisibility getAdditionalVisibility() {
        return getSearchButtonState();
    }

    @Override
    public MenuItemState getPlayButtonState() {
        return getPronunciationState();
    }

    @Override
    public MenuItemState getCopyState() {
        return getArticleToolsState();
    }

    @Override
    public MenuItemState getTitleState() {
        return getMatchState();
    }

    @Override
    public MenuItemState getHintState() {
        return getPrevSearchState();
    }

    @Override
    public MenuItemState getPopupState() {
        return getBookmarkState();
    }

    @Override
    public MenuItemState getPrimaryState() {
        return getSearchNavState();
    }

    @Override
    public MenuItemState getExtraState() {
        return getSoundState();
    }

    @Override
    public MenuItemState getToggleState(boolean favorites) {
        return getNavigationState(favorites);
    }

    @Override
    public boolean shouldShowBanner() {
        return hasArticle();
    }

    @Override
    public boolean isEnabled() {
        return isSettingEnabled();
    }

    @Override
    public int[] getColors(String caller) {
        return getHighlightRanges(caller);
    }

    @Override
    public void setArticle(ArticleItem value) {
        onWordSelected(value);
    }

    @Override
    public void bindArticle(ArticleItem article, ListMode listMode) {
        translateAndNavigate(article, listMode);
    }

    @Override
    public boolean isSupported(String tag) {
        return hasComponent(tag);
    }

    @Override
    public boolean hasEntry(int position, String text) {
        return isCurrent(position, text);
    }

    @Override
    public void addArticle(Context context, int position, String text) {
        openPopupArticle(context, position, text);
    }

    @Override
    public void setSelection(String dictionary, int position) {
        // Passes the first argument to translateWord as the word and the second as the dictionary
        // id.
        translateWord(dictionary, position);
    }

    @Override
    public void openDictionary(Context context, int position, String dictionary, String text) {
        openLink(context, position, dictionary, text);
    }

    @Override
    public void openPopup(Activity activity) {
        showTrialOrDemo(activity);
    }

    @Override
    public void practisePronunciation(Context context) {
        onAttachContext(context);
    }

    @Override
    public void showDialog(androidx.fragment.app.FragmentManager manager) {
        onFragmentAttached(manager);
    }

    @Override
    public boolean canGoBack() {
        return isDictionaryActive();
    }

    @Override
    public MenuItemState getFavoritesState() {
        return getBookmarkState();
    }

    @Override
    public MenuItemState getHideOrSwitchBlocksState() {
        return getHideOrSwitchState();
    }

    @Override
    public MenuItemState getSearchInArticleState() {
        return getSearchToggleState();
    }

    @Override
    public MenuItemState getFlashcardsState() {
        return getMatchState();
    }

    @Override
    public MenuItemState getPlaySoundState() {
        return getSoundState();
    }

    @Override
    public MenuItemState getFindNextState() {
        return getSearchNavState();
    }

    @Override
    public MenuItemState getFindPreviousState() {
        return getPrevSearchState();
    }

    @Override
    public MenuItemState getPronunciationPracticeState() {
        return getPronunciationState();
    }

    @Override
    public MenuItemState getHistoryState() {
        return getArticleToolsState();
    }

    @Override
    public MenuItemVisibility getBottomToolbarVisibility() {
        return getDefaultState();
    }

    @Override
    public boolean canOpenLink(int position, String text) {
        return isCurrent(position, text);
    }

    @Override
    public void showArticle(ArticleItem article, ListMode listMode) {
        translateAndNavigate(article, listMode);
    }

    @Override
    public void onLanguageChanged() {
        reloadCurrent();
    }

    public void detachWebView(WebViewSearcher controller) {
        removeSearchController(controller);
    }

    public void addListener(ArticleController.Observer listener) {
        addObserver(listener);
    }

    public void removeListener(ArticleController.Observer listener) {
        removeObserver(listener);
    }

    public void pause() {
        saveSettings();
    }

    /**
     * Runs on every change reported by the search controller and turns its match data into the
     * counter text and the state of the next/previous items.
     */
    public class SearchCallback implements SearchController.Callback {

        public void updateCounts() {
            searchState.counter = "";
            searchState.navigationEnabled = false;
            if (searchController != null) {
                WebViewSearcher c = (WebViewSearcher) searchController;
                // Example: 5 matches with activeMatch 2 give "3/5"; 0 matches give "0/0"; -1 while
                // counting gives an empty counter. Navigation is enabled only when the controller
                // is not mid-search and found at least one match.
                searchState.counter = c.matchCount >= 0 ? (c.matchCount == 0 ? "0/0" : c.activeMatch + 1 + "/" + c.matchCount) : "";
                searchState.navigationEnabled = !c.searchActive && c.matchCount > 0;
            }
        }

        @Override
        public void onChanged() {
            runAndNotify(this::updateCounts);
        }
    }

    /**
     * Re-renders the current article when the dictionary list changes in a way that affects it; it
     * does nothing while a translation is in progress.
     */
    public class DictionaryListListener implements DictionaryManager2.DictionaryChangeListener {

        @Override
        public void onDictionaryListChanged() {
            final ArticleItem current = mCurrentTranslation.history.current();
            if (!mPendingMode.mode.active && current != null) {
                final Dictionary dictionary = findDictionary(current);
                if (dictionary != null) {
                    // Billing is compared by reference, so a new billing object for the same
                    // dictionary triggers a reload, as does a change in word-base availability.
                    if (mArticleInfo.billing != dictionary.billingInfo || mArticleInfo.hasWordBase != hasWordBaseArticle(dictionary.id)) {
                        translateAndNavigate(current, mCurrentTranslation.history.currentMode());
                    }
                }
            }
        }
    }

    /**
     * Recomputes the favorites state when the favorites tree changes; onStateChanged wraps it so
     * the bookmark item is re-evaluated and observers are told.
     */
    public class FavoritesRefreshListener implements FavoritesRefreshCallback {

        public void onHistoryChanged() {
            if (favoritesManager != null) {
                // The dirty flag is refreshed first; membership is recomputed only when favorites
                // are saved and the screen is idle, otherwise the previous inFavorites value
                // stays.
                mPendingMode.lineModified = ((FavoritesController) favoritesManager).dirty;
                if (!mPendingMode.lineModified && !mPendingMode.mode.active) {
                    ArticleItem item = mCurrentTranslation.history.current();
                    if (item != null) {
                        final FavoritesController.FavoritesNode root = ((FavoritesController) favoritesManager).rootNode;
                        final FavoritesController.FavoritesNode holder = root.findNode(root);
                        mCurrentTranslation.inFavorites = holder != null ? holder.hasItem(item) : false;
                    }
                }
            }
        }

        @Override
        public void onStateChanged() {
            runAndNotify(this::onHistoryChanged);
        }
    }

    public class SoundListener implements SoundPlayer.Callback {

        /**
         * Reads the playing flag from the underlying audio player, which must be an
         * AudioTrackPlayer inside a SoundPlayerImpl.
         */
        public void updatePlaying() {
            if (soundPlayer != null) {
                mPendingMode.playing = ((AudioTrackPlayer) ((SoundPlayerImpl) soundPlayer).player).playing;
            }
        }

        @Override
        public void onCompleted() {
            runAndNotify(this::updatePlaying);
        }
    }

    public class PopupNavigationListener implements DialogFactory.Listener {

        @Override
        public void onTranslated(ArticleItem item, String query, boolean step, ArticleSearchApi engine) {
            runAndNotify(() -> {
                getPendingSearch(ArticlePresenter.this).article = item;
                getPendingSearch(ArticlePresenter.this).query = query;
                mPendingMode.mode = ArticleDisplayMode.None;
            });
        }
    }

    public class EngineListener implements DialogFactory.Listener {

        @Override
        public void onTranslated(final ArticleItem next, final String query, final boolean hasArticle, final ArticleSearchApi eng) {
            // The engine is stored before runAndNotify, because updateState computes neighbour
            // texts through it and later lookups depend on the same instance.
            engine = eng;
            runAndNotify(() -> updateFromEngine(ArticlePresenter.this, next, query, hasArticle));
        }
    }
}
