package app.navigation;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.local_dictionary_library.DeletedSdc;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.hint.HintCallbacks;
import app.hint.ScreenType;
import app.screen.DictionaryScreen;

import io.reactivex.Observable;

import java.util.List;

/**
 * A controller interface
 */
public interface NavigationController2 {
    /**
     * Get title
     *
     * @return title string
     */
    String getTitle();

    /**
     * Set the title that the toolbar shows
     *
     * @param title title string
     */
    void setTitle(String title);

    /**
     * Set the title of the search screen: the toolbar shows the dictionary and its direction
     *
     * @param title title string
     */
    void setSearchTitle(String title);

    /**
     * Do page navigation
     *
     * @param screen the screen to navigate to
     */
    void navigateTo(DictionaryScreen screen);

    /**
     * Set current screen
     *
     * @param screen current screen
     */
    void setCurrentScreen(DictionaryScreen screen);

    /**
     * Set fullscreen mode
     *
     * @param enabled fullscreen mode flag
     */
    void setFullscreen(boolean enabled);

    /**
     * Lookup
     *
     * @return lookup was successful
     */
    boolean lookup(ScreenType uri, FragmentManager activity, HintCallbacks options);

    /**
     * Get list of dictionaries
     *
     * @return list of dictionaries
     */
    List<Dictionary> getDictionaries();

    /**
     * Get list of all dictionaries of the dictionary manager
     *
     * @return list of dictionaries
     */
    List<Dictionary> getAllDictionaries();

    /**
     * List of deleted user dictionaries
     * @return List of user dictionaries ids
     */
    DeletedSdc[] getDeletedSdcs();

    /**
     * Is current dictionary selected
     *
     * @return current dictionary selected flag
     */
    boolean isCurrentDictionaryVisible();

    boolean hasPurchasedDictionary();

    /**
     * Set shared mode
     *
     * @param mode shared mode
     */
    void setSharedMode(boolean mode);

    /**
     * Is shared mode
     *
     * @return shared mode flag
     */
    boolean isSharedMode();

    /**
     * Start controller
     */
    void onStart();

    /**
     * Set list visible
     *
     * @param visible list visible flag
     */
    void setListVisible(boolean visible);

    void onDictionaryListChanged();

    /**
     * Current dictionary changed callback
     */
    void onDictionaryChanged();

    /**
     * Has dictionaries
     *
     * @return has dictionaries flag
     */
    boolean hasDictionaries();
    void setPendingScreen(DictionaryScreen screen);
    DictionaryScreen getPendingScreen();
    DictionaryScreen getCurrentScreen();

    void onScreenChanged(DictionaryScreen screen, Bundle args);

    /**
     * Open dictionary
     *  @param context
     */
    void openDictionary(Context context, Dictionary.DictionaryId id, Dictionary.Direction direction, String query);

    /**
     * Perform action on tab selection
     */
    void onTabSelected(int position);

    /**
     * Do search
     *
     * @param text search text
     */
    void searchText(String text);

    /**
     * Search text
     *
     * @param query search text
     */
    void searchFromQuery(String query);

    /**
     * Turn on/off busy mode
     */
    void setBusy(boolean busy);

    /**
     * Get screen subject
     *
     * @return screen observable
     */
    Observable<Pair<DictionaryScreen, Bundle>> screenObservable();

    Observable<Boolean> loadingObservable();

    /**
     * Typed action subject
     *
     * @return the observable
     */
    Observable<Pair<ScreenType, HintCallbacks>> lookupObservable();

    /**
     * Get has word-base
     *
     * @return has word-base flag
     */
    boolean hasWordBase(Dictionary dictionary);
    boolean hasWordBaseForCurrent();

    /**
     * Resume from activity
     */
    void onResume(Context context);

    /**
     * Has active connection
     *
     * @return has connection flag
     */
    boolean hasConnection();

    /**
     * Has authentication
     *
     * @return has authentication flag
     */
    boolean hasAuth();

    /**
     * Set preference
     *
     * @param key  name
     * @param value preference value
     */
    void setPreference(String key, String value);

    Observable<Integer> connectionObservable();

    /**
     * Select dictionary
     * By id and direction if any
     *
     * @param dictionaryId the dictionary id to select
     * @param direction the direction to select
     */
    void selectDictionary(Dictionary.DictionaryId dictionaryId, Dictionary.Direction direction);

    /**
     * Save screen state
     */
    void saveLastScreen();

    /**
     * Load last screen state
     *
     * @return last screen state
     */
    DictionaryScreen loadLastScreen();

    void onAuthSignOut(FragmentManager manager, Context context);
    void startStartup();

    Class getActivityClass(DictionaryScreen screen);
    Fragment getFragmentClass(DictionaryScreen screen);

    Observable<Boolean> updatedObservable();
    Observable<Boolean> busyObservable();
    Observable<Boolean> dictionaryLoadingObservable();
    boolean isStartupRunning();
    boolean hasSelectedDictionary();

    /**
     * Dictionary list changed callback.
     */
    interface DictionaryListListener extends Listener {
        void onListChanged();
    }

    /**
     * Reload callback.
     */
    interface ReloadListener extends Listener {
        void onReload();
    }

    /**
     * Content ready callback.
     */
    interface ContentListener extends Listener {
        void onContentReady();
    }

    /**
     * Navigation controller listener callback class.
     */
    interface Listener {
    }

    /**
     * Add listener to listener list.
     *
     * @param listener the listener to add
     */
    void addListener(Listener listener);

    /**
     * Remove listener from listener list.
     *
     * @param listener the listener to remove.
     */
    void removeListener(Listener listener);

    // the names the navigation UIs call these by

    default List<Dictionary> getDictionaryList() {
        return getDictionaries();
    }

    default boolean isTrial() {
        return hasPurchasedDictionary();
    }

    default boolean isSessionExpired() {
        return isStartupRunning();
    }

    default void resetSessionExpired() {
        startStartup();
    }

    default void onUiResumed() {
        onStart();
    }

    default void selectNewsItem(int index) {
        onTabSelected(index);
    }

    default Fragment getFragment(DictionaryScreen screen) {
        return getFragmentClass(screen);
    }

    default Fragment getScreen(DictionaryScreen screen) {
        return getFragmentClass(screen);
    }

    default boolean canSearch() {
        return hasWordBaseForCurrent();
    }

    default void showHome(DictionaryScreen screen) {
        navigateTo(screen);
    }

    default DictionaryScreen getLastMainScreen() {
        return getPendingScreen();
    }

    default void setLastMainScreen(DictionaryScreen screen) {
        setPendingScreen(screen);
    }

    default void setRootSection(DictionaryScreen screen) {
        setPendingScreen(screen);
    }

    default DictionaryScreen getStartScreen() {
        return loadLastScreen();
    }

    default void setMainFragmentVisible(boolean visible) {
        setListVisible(visible);
    }

    default void search(String key, String value) {
        setPreference(key, value);
    }

    default void setSearchRequested(boolean mode) {
        setSharedMode(mode);
    }

    default void notifyUpdated() {
        onDictionaryChanged();
    }

    default Observable<Boolean> changeObservable() {
        return updatedObservable();
    }

    default Observable<Boolean> goBackObservable() {
        return loadingObservable();
    }

    default Observable<Pair<ScreenType, HintCallbacks>> requestObservable() {
        return lookupObservable();
    }

    default void addDictionaryListListener(DictionaryListListener listener) {
        addListener(listener);
    }
}
