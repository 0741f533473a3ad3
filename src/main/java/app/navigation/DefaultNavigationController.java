/*
 * Implements the navigation controller by connecting the dictionary manager, login controller,
 * news connection monitor, settings store, presenter and navigation UI. Many methods cast these
 * interfaces to concrete classes (DictionaryManagerImpl, Auth0Manager, NewsManager,
 * DictionaryPresenter, UnilingualNavigationUi) and read or write their fields directly. The
 * constructor registers this object as a listener on each collaborator it receives. Incoming
 * dictionary, news, settings and login callbacks are then passed on to weakly held listeners,
 * chosen by which sub-interface they implement. Rx subjects expose font size, busy, fullscreen and
 * lookup streams. The current and pending screens are kept in memory, and the last screen is
 * persisted under "LAST_SCREEN".
 */
package app.navigation;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryAndDirection;
import com.galmefen.dictionary_manager.local_dictionary_library.DeletedSdc;
import com.galmefen.settings_manager.ApplicationSettings;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import d.z.h_2;

import app.auth.Auth0Manager;
import app.auth.LoginController;
import app.engine.DictionaryEngine;
import app.dictionary.controller.BasePresenter;
import app.dictionary.controller.DictionaryController;
import app.dictionary.controller.DictionaryPresenter;
import app.dictionary.manager.ComponentFilter;
import app.dictionary.manager.DictionaryInfo;
import app.dictionary.manager.DictionaryManager;
import app.dictionary.manager.DictionaryManager2;
import app.dictionary.manager.DictionaryManagerImpl;
import app.dictionary.manager.component.DictionaryComponent;
import app.dictionary.manager.sdc.DeletedSdcUtils;
import app.favorites.FavoritesManager;
import app.filter.DefaultFilterFactory;
import app.filter.DictionaryCategory;
import app.filter.FilterFactory;
import app.history.HistoryDataSource;
import app.hint.AnalyticsTracker;
import app.hint.HintCallbacks;
import app.hint.ScreenType;
import app.screen.DictionaryScreen;
import app.search.FeatureFlags;
import app.search.ui.adapters.DefaultSearchManagerProvider;
import app.search.ui.adapters.IPreference;
import app.search.ui.adapters.SearchManagerProvider;
import app.settings.SettingsListener;
import app.settings.SettingsManager2;
import app.settings.exceptions.SettingsReadException;
import app.settings.exceptions.SettingsTypeException;
import app.settings.exceptions.SettingsWriteException;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import news.manager.ConnectionMonitor;
import news.manager.NewsManager;
import news.manager.MarkNewsReadTask;
import news.manager.NewsUpdateListener;

/**
 * Base navigation controller to provide default navigation logic.
 */
public class DefaultNavigationController implements NavigationController2, NewsUpdateListener, DictionaryManager2.DictionaryChangeListener, SettingsListener, LoginController.LoginListener {
    /**
     * Subscribers get the latest value at once. It starts at the application default and later
     * emits only when the settings report a different size.
     */
    public BehaviorSubject<Float> fontScale;
    /**
     * Seeded with false, so subscribers see "not busy" until setBusy emits.
     */
    public BehaviorSubject<Boolean> busySubject = BehaviorSubject.createDefault(false);
    /**
     * Carries the flags from setFullscreen; as a PublishSubject it gives late subscribers no
     * earlier values.
     */
    public Subject<Boolean> updatedSubject;

    /**
     * Created in the constructor and returned by lookupObservable and requestObservable.
     */
    public Subject<Pair<ScreenType, HintCallbacks>> actionSubject;
    public final DictionaryManager2 dictionaryManager;
    /**
     * Cast to Auth0Manager wherever used; its tokenExpired flag is read both as "content ready"
     * and as "startup running".
     */
    public final LoginController startup;
    public final SearchManagerProvider preferences;
    /**
     * Cast to NewsManager for the unread count and tab selection.
     */
    public final ConnectionMonitor connection;
    /**
     * Cast to DictionaryPresenter to reach the current DictionaryController, whose reference may
     * be empty.
     */
    public final BasePresenter dictionaryHolder;
    /**
     * Cast to UnilingualNavigationUi for its screen subject and dictionaryId.
     */
    public final FeatureFlags navigationUi;
    public final SettingsManager2 storage;
    public final AnalyticsTracker lookupHandler;
    /**
     * Maps screens to activity and fragment classes for getActivityClass and getFragmentClass.
     */
    public final NavigationManager manager;

    /**
     * Set by setCurrentScreen and written to storage by saveLastScreen.
     */
    public DictionaryScreen currentScreen = null;
    public DictionaryScreen pendingScreen = null;
    /**
     * Obtained under a fixed tag; getDictionaries replaces its filter on every call, and
     * availability checks go through it.
     */
    public DictionaryManager dictionaryNavigator;
    public boolean sharedMode;

    /**
     * The keys are held weakly, so a listener that is never removed drops out once it is garbage
     * collected; adding the same listener twice keeps one entry.
     */
    public final Set<NavigationController2.Listener> listeners = Collections.newSetFromMap(new WeakHashMap<>(2));

    public DefaultNavigationController(DictionaryManager2 dictionaryManager, LoginController startup,
                                SearchManagerProvider preferences, ConnectionMonitor connection,
                                BasePresenter dictionaryHolder,
                                HistoryDataSource history, FavoritesManager ui,
                                DictionaryEngine settings, SettingsManager2 storage,
                                AnalyticsTracker lookupHandler,
                                FeatureFlags uiListener) {
        // The subjects exist before any listener registration below, so the later steps can use
        // them.
        actionSubject = PublishSubject.create();
        updatedSubject = PublishSubject.create();
        fontScale =  BehaviorSubject.createDefault(ApplicationSettings.DEFAULT_ENTRY_LIST_FONT_SIZE);
        sharedMode = false;

        this.dictionaryManager = dictionaryManager;
        this.startup = startup;
        this.preferences = preferences;
        this.connection = connection;
        this.dictionaryHolder = dictionaryHolder;
        // getInstance throws IllegalStateException if the holder's instance is unset, so this
        // holder must be filled before any controller is built.
        manager = NavigationManagerHolder.getInstance();
        this.storage = storage;
        this.lookupHandler = lookupHandler;
        navigationUi = uiListener;

        if (this.dictionaryManager != null) {
            this.dictionaryManager.addDictionaryChangeListener(this);
        }
        if (this.connection != null) {
            this.connection.addListener(this);
        }
        if (this.storage != null) {
            this.storage.addListener(this);
            // Replaces the default with the stored size, so the first subscribers see the saved
            // value.
            this.fontScale.onNext(this.storage.getApplicationSettings().getEntryListFontSize());
        }

        if (this.dictionaryManager != null) {
            dictionaryNavigator = this.dictionaryManager.getDictionaryManager("NAVIGATION_CONTROLLER_TAG");
        }

        // Registers directly on Auth0Manager's listener collection rather than through the
        // LoginController interface.
        if (this.startup != null) {
            Auth0Manager auth = (Auth0Manager) this.startup;
            auth.listeners.add(this);
            // If the flag is already set before registration, no later login event would report
            // it, so the handler runs here.
            if (auth.tokenExpired) {
                onLoginFinished();
            }
        }
    }


    /**
     * Pushes the manager's current dictionary id and direction into the presenter's active
     * controller; it returns quietly when a collaborator is missing, nothing is selected or no
     * controller is active.
     */
    @Override
    public void onDictionaryChanged() {
        if (dictionaryHolder == null || dictionaryManager == null) {
            return;
        }
        DictionaryAndDirection pair = dictionaryManager.getCurrentDirection();
        if (pair == null) {
            return;
        }

        Dictionary.DictionaryId id = pair.mDictionaryId;
        Dictionary.Direction direction = pair.mDirection;
        DictionaryController controller = ((DictionaryPresenter)dictionaryHolder).currentController.get();
        if (controller != null) {
            controller.setDirection(id, direction);
        }
    }


    /**
     * Emits on the same subject that screenObservable returns, so its subscribers receive each
     * screen with its arguments.
     */
    @Override
    public void onScreenChanged(DictionaryScreen screen, Bundle args) {
        if (navigationUi != null) {
            ((UnilingualNavigationUi)navigationUi).screenSubject.onNext(new Pair<>(screen, args));
        }
    }

    @Override
    public DeletedSdc[] getDeletedSdcs() {
        // Converts the implementation's deleted-SDC collection; without a manager the result is an
        // empty array, not null.
        return dictionaryManager != null ? DeletedSdcUtils.toDeletedSdcArray(((DictionaryManagerImpl)dictionaryManager).deletedSdcs) : new DeletedSdc[0];
    }

    @Override
    public boolean hasConnection() {
        // Reports only whether a monitor was supplied, not the network state.
        return connection != null;
    }

    @Override
    public Observable<Pair<DictionaryScreen, Bundle>> screenObservable() {
        return navigationUi != null ? ((UnilingualNavigationUi)navigationUi).screenSubject : null;
    }

    @Override
    public Observable<Boolean> loadingObservable() {
        // Completes at once without emitting.
        return Observable.empty();
    }

    @Override
    public Observable<Boolean> updatedObservable() {
        return updatedSubject;
    }

    @Override
    public Observable<Boolean> busyObservable() {
        return busySubject;
    }

    @Override
    public Observable<Boolean> dictionaryLoadingObservable() {
        return dictionaryManager != null ? ((DictionaryManagerImpl)dictionaryManager).dictionaryLoading : Observable.empty();
    }

    @Override
    public boolean isStartupRunning() {
        // Without a login controller this is false.
        return startup != null ? ((Auth0Manager)startup).tokenExpired : false;
    }

    @Override
    public Observable<Integer> connectionObservable() {
        // Without a monitor, emits a single 0 and completes.
        return connection != null ? ((NewsManager)connection).unreadCountSubject : Observable.fromArray(new Integer[]{0});
    }

    @Override
    public Observable<Pair<ScreenType, HintCallbacks>> lookupObservable() {
        return actionSubject;
    }

    /**
     * Requires a non-null dictionary manager. It stops at the first dictionary whose billingInfo
     * equals PURCHASED_USER_CORE; an empty list gives false.
     */
    @Override
    public boolean hasPurchasedDictionary() {
        List<Dictionary> dictionaries = dictionaryManager.getDictionaries();

        boolean matches = false;
        for(Dictionary each : dictionaries) {
            matches = each.billingInfo.equals(Dictionary.LicenseState.PURCHASED_USER_CORE);
            if(matches) {
                break;
            }
        }
        return matches;
    }

    @Override
    public void startStartup() {
        if (startup != null) {
            startup.startup();
        }
    }

    @Override
    public boolean hasAuth() {
        // Requires a non-null dictionary manager.
        return ((DictionaryManagerImpl)dictionaryManager).loginController != null;
    }

    /**
     * Clears the activated list first; read and write failures are swallowed so sign-out
     * continues. Only when a JWT is present does it call h_2.y0, subscribe with a
     * DisposingObserver and store an empty session; otherwise only the key is cleared.
     */
    @Override
    public void onAuthSignOut(FragmentManager manager, Context context) {
        if (dictionaryManager != null) {
            LoginController loginController = ((DictionaryManagerImpl)dictionaryManager).loginController;
            if (loginController != null) {
                Auth0Manager auth = (Auth0Manager) loginController;
                List<String> activated = Collections.emptyList();
                try {
                    auth.settings.save("AUTH0_ACTIVATED_KEY", activated.toArray(new String[0]), true);
                } catch (SettingsReadException | SettingsWriteException ignored) {
                }
                if (!TextUtils.isEmpty(auth.jwt)) {
                    h_2.y0(context, auth.settings, auth.account, true).subscribe(new Auth0Manager.DisposingObserver());
                    auth.saveSession(Collections.emptyList(), "");
                }
            }
        }
    }

    @Override
    public Class getActivityClass(DictionaryScreen screen) {
        // Returns null for a screen with no registered activity.
        return manager.activityClasses.get(screen);
    }

    @Override
    public Fragment getFragmentClass(DictionaryScreen screen) {
        return manager.fragmentClasses.get(screen);
    }

    /**
     * A ContentListener added after the flag is set gets onContentReady at once, so late listeners
     * do not miss the event.
     */
    @Override
    public void addListener(NavigationController2.Listener listener) {
        listeners.add(listener);

        // Call ready content callback if content is ready and listener supports it
        if (listener instanceof NavigationController2.ContentListener) {
            boolean contentReady = startup != null ? ((Auth0Manager)startup).tokenExpired : false;
            if (contentReady) {
                ((NavigationController2.ContentListener) listener).onContentReady();
            }
        }
    }

    @Override
    public void removeListener(NavigationController2.Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onLoginFinished() {
        // Returns early unless the login controller's tokenExpired flag is set; only
        // ContentListener instances are notified.
        boolean contentReady = startup != null && ((Auth0Manager)startup).tokenExpired;

        if (!contentReady) {
            return;
        }

        for (NavigationController2.Listener listener : listeners) {
            if (listener instanceof NavigationController2.ContentListener) {
                ((NavigationController2.ContentListener) listener).onContentReady();
            }
        }
    }

    @Override
    public void onNewsUpdated() {
        // Listeners are picked by type; one that implements several sub-interfaces gets each
        // matching callback from the matching event.
        for (NavigationController2.Listener listener : listeners) {
            if (listener instanceof NavigationController2.ReloadListener) {
                ((NavigationController2.ReloadListener) listener).onReload();
            }
        }
    }

    @Override
    public void onDictionaryListChanged() {
        for (NavigationController2.Listener listener : listeners) {
            if (listener instanceof NavigationController2.DictionaryListListener) {
                ((NavigationController2.DictionaryListListener) listener).onListChanged();
            }
        }
    }

    @Override
    public void onSettingsChanged(ApplicationSettings settings) {
        // getValue cannot be null because the subject was seeded. With a current 1.5f, a reported
        // 1.5f emits nothing and 2.0f emits 2.0f.
        if (!fontScale.getValue().equals(settings.getEntryListFontSize())) {
            fontScale.onNext(settings.getEntryListFontSize());
        }
    }

    @Override
    public String getTitle() {
        if (navigationUi != null) {
            // The UI's dictionaryId string serves as the title; "" when there is no UI.
            return ((UnilingualNavigationUi)navigationUi).dictionaryId;
        }
        return "";
    }

    @Override
    public void setTitle(String title) {
        if (dictionaryHolder != null) {
            dictionaryHolder.setTitle(title);
        }
    }

    /**
     * Visibility is reset first, then dictionary and direction are forced VISIBLE, and
     * applyViewState runs last so the view receives the final state.
     */
    @Override
    public void setSearchTitle(String title) {
        if (dictionaryHolder != null) {
            DictionaryController controller = ((DictionaryPresenter)dictionaryHolder).currentController.get();
            if (controller != null) {
                controller.title = title;
                controller.resetVisibility();
                controller.dictionaryVisibility = View.VISIBLE;
                controller.directionVisibility = View.VISIBLE;
                controller.applyViewState();
            }
        }
    }

    @Override
    public void navigateTo(DictionaryScreen screen) {
        if (navigationUi != null) {
            navigationUi.publishScreen(screen);
        }
    }

    @Override
    public void setListVisible(boolean visible) {
    }

    @Override
    public void setCurrentScreen(DictionaryScreen screen) {
        currentScreen = screen;
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        // Subscribers of updatedObservable and changeObservable receive the fullscreen flag.
        updatedSubject.onNext(fullscreen);
    }

    @Override
    public boolean lookup(ScreenType uri, FragmentManager activity, HintCallbacks options) {
        // Without a handler the lookup reports false.
        return lookupHandler != null ? lookupHandler.lookup(uri, activity, options) : false;
    }

    /**
     * Both the manager and the tagged navigator are needed. Applying the MY_DICTIONARIES filter
     * leaves it set on the navigator, and Arrays.asList returns a fixed-size list.
     */
    @Override
    public List<Dictionary> getDictionaries() {
        List<Dictionary> dictionaries = Collections.emptyList();
        if (dictionaryManager != null && dictionaryNavigator != null) {
            FilterFactory factory = ((DictionaryManagerImpl)dictionaryManager).filterFactory;
            ComponentFilter filter = ((DefaultFilterFactory)factory).createFilter(DictionaryCategory.MY_DICTIONARIES);
            dictionaryNavigator.setFilter(filter);
            dictionaries = Arrays.asList(dictionaryNavigator.getFilteredDictionaries());
        }
        return dictionaries;
    }

    @Override
    public List<Dictionary> getAllDictionaries() {
        List<Dictionary> dictionaries = Collections.emptyList();
        return dictionaryManager != null ? dictionaryManager.getDictionaries() : dictionaries;
    }

    @Override
    public boolean isCurrentDictionaryVisible() {
        // True only when the selected dictionary exists and has no status or a status not marked
        // hidden. A selected id that the manager does not know gives false.
        boolean visible = false;
        if (dictionaryManager != null) {
            DictionaryAndDirection direction = dictionaryManager.getCurrentDirection();
            if (direction == null) {
                return false;
            }
            Dictionary.DictionaryId id = direction.mDictionaryId;
            Dictionary dictionary = dictionaryManager.getDictionary(id);
            visible = dictionary != null ? dictionary.status == null || !dictionary.status.hidden : false;
        }

        return visible;
    }

    @Override
    public boolean isSharedMode() {
        return sharedMode;
    }

    @Override
    public void setSharedMode(boolean enabled) {
        sharedMode = enabled;
    }

    @Override
    public void onStart() {
        if (startup != null) {
            Auth0Manager auth = (Auth0Manager) startup;
            // The token refresh is scheduled only once the auth manager reports ready.
            if (auth.ready) {
                auth.scheduleTokenRefresh();
            }
        }
    }

    @Override
    public boolean hasDictionaries() {
        // Re-applies the filter and rebuilds the list on every call.
        return getDictionaries().size() != 0;
    }

    @Override
    public void setPendingScreen(DictionaryScreen screen) {
        pendingScreen = screen;
    }

    @Override
    public DictionaryScreen getPendingScreen() {
        return pendingScreen;
    }

    @Override
    public DictionaryScreen getCurrentScreen() {
        return currentScreen;
    }

    /**
     * When no direction is given, the first direction in the dictionary's iteration order is used.
     * An unknown dictionary or an empty direction set returns without changing the selection.
     */
    @Override
    public void selectDictionary(Dictionary.DictionaryId dictionaryId, Dictionary.Direction direction) {
        if (dictionaryManager != null) {
            if (direction == null) {
                direction = null;
                Dictionary dictionary = dictionaryManager.getDictionary(dictionaryId);
                if (dictionary != null && !dictionary.directions.isEmpty()) {
                    direction = dictionary.directions.iterator().next();
                }

                if (direction == null) {
                    return;
                }
            }
            DictionaryAndDirection selectedDictionary = new DictionaryAndDirection(dictionaryId, direction);
            dictionaryManager.selectDirection(selectedDictionary);
        }
    }

    @Override
    public void openDictionary(Context context, Dictionary.DictionaryId dictionaryId, Dictionary.Direction direction, String query) {
        if (dictionaryManager != null) {
            dictionaryManager.openDictionary(context, dictionaryId, direction, query);
        }
    }

    /**
     * Differs from searchText in visibility: leadingVisibility becomes 0 (View.VISIBLE) and
     * contentVisibility 8 (View.GONE). Results are cleared before the new search runs.
     */
    @Override
    public void searchFromQuery(String text) {
        if (dictionaryHolder != null) {
            DictionaryController controller = ((DictionaryPresenter)dictionaryHolder).currentController.get();
            if (controller != null) {
                controller.setSearchText(text);
                controller.clearResults();
                controller.leadingVisibility = 0;
                controller.contentVisibility = 8;
                controller.enabled = true;
                controller.search();
            }
        }
    }

    /**
     * Shows content (0 is View.VISIBLE) and leaves leadingVisibility unchanged, unlike
     * searchFromQuery.
     */
    @Override
    public void searchText(String text) {
        if (this.dictionaryHolder != null) {
            DictionaryController controller = ((DictionaryPresenter)dictionaryHolder).currentController.get();
            if (controller != null) {
                controller.setSearchText(text);
                controller.clearResults();
                controller.contentVisibility = 0;
                controller.enabled = true;
                controller.search();
            }
        }
    }

    @Override
    public void setBusy(boolean busy) {
        busySubject.onNext(busy);
    }

    /**
     * The provider builds a preference object by name; a null result is ignored.
     */
    @Override
    public void setPreference(String name, String value) {
        if (preferences != null) {
            IPreference root = ((DefaultSearchManagerProvider)preferences).createSearchManager(name);
            if (root != null) {
                root.setValue(value);
            }
        }
    }

    /**
     * Points the network config at the news item screen, then posts the mark-read task. new
     * Handler() binds to the calling thread's Looper, so this must be called on a thread that has
     * one, such as the main thread.
     */
    @Override
    public void onTabSelected(int index) {
        if (connection != null) {
            NewsManager monitor = (NewsManager) connection;
            monitor.networkConfig.setListener(DictionaryScreen.NewsItem);
            new Handler().post(new MarkNewsReadTask(monitor, index));
        }
    }

    @Override
    public boolean hasSelectedDictionary() {
        if (this.dictionaryManager != null) {
            DictionaryInfo dictionary = getCurrentDictionary();
            if (dictionary != null) {
                DictionaryManagerImpl impl = (DictionaryManagerImpl) this.dictionaryManager;
                // a found dictionary requires the engine to be present
                if (impl.findDictionary(dictionary.id) != null && impl.engine == null) {
                    throw new NullPointerException();
                }
            }
        }

        return false;
    }

    /**
     * Null when no manager exists or nothing is selected; otherwise the manager's lookup may still
     * return null.
     */
    public Dictionary getCurrentDictionary() {
        return dictionaryManager != null && getCurrentDictionaryId() != null ? dictionaryManager.getDictionary(getCurrentDictionaryId()) : null;
    }

    public Dictionary.DictionaryId getCurrentDictionaryId() {
        // isUnselected is checked first, so no direction is read while nothing is selected.
        if (dictionaryManager != null && !dictionaryManager.isUnselected()) {
            DictionaryAndDirection pair = dictionaryManager.getCurrentDirection();
            return pair != null ? pair.mDictionaryId : null;
        }
        return null;
    }

    @Override
    public boolean hasWordBaseForCurrent() {
        if (dictionaryNavigator == null || dictionaryManager == null) return false;
        Dictionary.DictionaryId id = getCurrentDictionaryId();
        if (id == null) {
            return false;
        }
        // Looks the dictionary up through the tagged navigator, not through the main manager.
        Dictionary dictionary = dictionaryNavigator.getDictionary(id);
        return dictionary != null ? hasWordBase(dictionary) : false;
    }

    @Override
    public boolean hasWordBase(Dictionary dictionary) {
        // Requires a non-null dictionary. It returns true at the first WORD_BASE component whose
        // demo flag matches the dictionary's billing demo state and that the navigator reports
        // available. For example, a purchased dictionary whose only word base is a demo component
        // gives false.
        if (dictionaryNavigator != null) {
            for(DictionaryComponent each : dictionary.components) {
                if(DictionaryComponent.Type.WORD_BASE.equals(each.type) && each.isDemo == dictionary.billingInfo.isDemo() && dictionaryNavigator.isAvailable(each))
                    return true;
            }
        }
        return false;
    }

    @Override
    public void onResume(Context context) {
        if (dictionaryManager != null) {
            dictionaryManager.resume(context);
        }
    }

    @Override
    public DictionaryScreen loadLastScreen() {
        // Article is the default, and an Article result maps to null, so callers get null whether
        // nothing was saved or Article was saved. Read or type errors are printed and also give
        // null.
        if (storage != null) {
            try {
                DictionaryScreen screen = storage.load("LAST_SCREEN", DictionaryScreen.Article);
                DictionaryScreen article = DictionaryScreen.Article;
                if (article.equals(screen)) {
                    return null;
                }
                return screen;
            } catch (SettingsTypeException | SettingsReadException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void saveLastScreen() {
        // Nothing is written until a current screen has been set.
        if (storage != null && currentScreen != null) {
            try {
                storage.save("LAST_SCREEN", currentScreen, false);
            } catch (SettingsReadException | SettingsWriteException e) {
                e.printStackTrace();
            }
        }
    }
}
