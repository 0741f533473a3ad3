/*
 * Drives a drawer-based navigation screen: the drawer list, the toolbar and the main fragment
 * container, with subclasses supplying views, layout, home section and search actions. The
 * constructor derives three process-wide flags from stored settings and the controller's
 * dictionary list, then persists state; configureFragment later consumes those flags as fragments
 * are attached. Screen changes arrive from the controller's screen observable, subscribed in
 * onStart and cleared in onStop, and go to handleNavigation, while navigateTo either starts an
 * activity or swaps the container fragment and syncs the drawer check and toolbar. onResume and
 * onPause pair up registration of the session-expiry callbacks.
 */
package com.galmefen.navigation_manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.Gravity;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.local_dictionary_library.DeletedSdc;

import d.z.h_2;

import app.common.args.BundleKeys;
import app.common.ui.BackPressHandler;
import app.dictionary.manager.BaseFragment;
import app.dictionary.manager.DictionaryFragment;
import app.dictionary.manager.DictionaryManager2;
import app.dictionary.manager.component.DictionaryComponent;
import app.auth.SessionExpiry;
import app.favorites.DrawerListener;
import app.navigation.DrawerItems;
import app.navigation.ExpandableNavigationAdapter;
import app.navigation.NavigationRecyclerAdapter;
import app.navigation.NavigationController2;
import app.navigation.NavigationManagerHolder;
import app.navigation.NavigationMenuActions;
import app.navigation.NavigationTitleMap;
import app.resources.DimenIds;
import app.resources.DrawableIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.screen.DictionaryScreen;
import app.settings.SettingsManager2;
import app.settings.exceptions.SettingsReadException;
import app.settings.exceptions.SettingsTypeException;
import app.settings.exceptions.SettingsWriteException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.TreeSet;

@SuppressWarnings("WeakerAccess")
public abstract class BaseNavigationUi implements NavigationMenuActions, LifecycleObserver, NavigationController2.DictionaryListListener
{
    /**
     * Static, so the value is shared by every instance in the process; null means not yet
     * computed, and the constructor computes it only once per process.
     */
    public static Boolean userCoreActivated = null;
    /**
     * Unlike the other two flags, this one is recomputed by every constructor call.
     */
    public static Boolean trialMode = null;
    /**
     * Also static and computed once per process; configureFragment consumes it once and resets it
     * to false.
     */
    public static Boolean wordBaseActivated = null;

    public DrawerLayout drawerLayout;
    public Toolbar toolbar;
    public ExpandableListView drawerList;
    public ExpandableNavigationAdapter drawerAdapter;
    public final NavigationController2 navigationManager;
    public ViewGroup contentRoot;
    public boolean titleManagedByNav = false;

    public final Runnable resumeCallback;
    public final NavigationController2.ContentListener navigationCallback;

    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Not assigned in this class, but both callbacks and the lifecycle methods dereference it, so
     * it must be set before onStart, onResume or either callback runs.
     */
    public WeakReference<FragmentActivity> activityRef;

    public BaseNavigationUi(NavigationController2 navigationManager)
    {
        this.navigationManager = navigationManager;

        if (userCoreActivated == null) {
            userCoreActivated = false;
            // The stored id array defaults to empty, so with no saved setting the loop below never
            // finds a match and the flag stays false.
            HashSet<Dictionary.DictionaryId> activatedUserCoreList = new HashSet<>(Arrays.asList(getSetting("USER_CORE_ACTIVATED_KEY", new Dictionary.DictionaryId[0])));
            List<Dictionary> dictionaries = navigationManager.getDictionaryList();
            for (Dictionary dictionary : dictionaries) {
                // Only a non-demo dictionary whose id was previously stored counts, and the first
                // match is enough.
                if (activatedUserCoreList.contains(dictionary.id) && !dictionary.billingInfo.isDemo()) {
                    userCoreActivated = true;
                    break;
                }
            }
        }
        // Read before saveState below overwrites it. If the stored value is absent (false) and the
        // controller is in trial, trialMode becomes true; saveState then stores true, so the next
        // construction yields false.
        boolean trialItemSaved = getSetting("com.galmefen.navigation_manager.NavigationUiBilingual.TRIAL_ITEM_KEY", false);
        boolean trial = navigationManager.isTrial();
        trialMode = !trialItemSaved && trial;

        if(wordBaseActivated == null) {
            wordBaseActivated = false;
            List<Dictionary> dictionaries = navigationManager.getDictionaryList();
            // Ids of deleted SDCs; a TreeSet gives fast contains checks below.
            TreeSet<String> newWordBases = new TreeSet<>();
            for(DeletedSdc sdcs : navigationManager.getDeletedSdcs()) {
                newWordBases.add(sdcs.id);
            }

            for(Dictionary dictionary: dictionaries) {
                // Only demo dictionaries that the controller reports as lacking a word base are
                // examined.
                if(dictionary.billingInfo.isDemo() && !navigationManager.hasWordBase(dictionary)) {
                    String wordBaseId = null;
                    for (DictionaryComponent component : dictionary.components) {
                        // Takes the first non-demo WORD_BASE component; later ones are ignored.
                        if (DictionaryComponent.Type.WORD_BASE.equals(component.type) && !component.isDemo) {
                            wordBaseId = component.sdcId;
                            break;
                        }
                    }

                    // The flag turns true when that word base id is among the deleted SDC ids, and
                    // the outer search stops there.
                    if(wordBaseId != null && newWordBases.contains(wordBaseId)) {
                        wordBaseActivated = true;
                        break;
                    }
                }
            }
        }

        saveState();

        // Runs on content changes reported by the controller while registered in onResume; it
        // shows the expired-session snackbar once and resets the controller's flag so it doesn't
        // repeat.
        navigationCallback = () -> {
            FragmentActivity activity = activityRef.get();

            if (navigationManager.isSessionExpired() && activity != null) {
                navigationManager.resetSessionExpired();
                SessionExpiry.showExpiredSnackbar(activity);
            }
        };
        // Registered as SessionExpiry's callback in onResume; it clears the global expired flag
        // before reopening the dictionaries screen so the reopen happens once.
        resumeCallback = () -> {
            FragmentActivity activity = activityRef.get();

            if (SessionExpiry.isExpired() && activity != null) {
                SessionExpiry.clearExpired();
                showDictionariesOnStart(activity);
            }
        };
    }

    /**
     * Falls back to defaultValue when no settings manager exists or loading throws a type or read
     * error, so callers always get a value of the default's type.
     */
    public <T> T getSetting(String key, T defaultValue) {
        T value = defaultValue;
        SettingsManager2 settingsManager = NavigationManagerHolder.getInstance().settingsManager;
        if (settingsManager != null) {
            try {
                value = settingsManager.load(key, defaultValue);
            } catch (SettingsTypeException | SettingsReadException e) {}
        }

        return value;
    }

    public void navigateTo(DictionaryScreen section, FragmentActivity activity, Fragment fragment,
                            Class activityClass, Bundle args)
    {
        // Activity screens win when an activity class is given. A screen such as Quiz is in both
        // lists, so with a null activityClass it falls through to the fragment branch instead.
        if (activityClass != null && needsActivity(section))
        {
            Intent intent = new Intent(activity, activityClass);
            intent.putExtra(BundleKeys.ARGS, args);
            activity.startActivity(intent);
        }
        else if (fragment != null && isFragmentScreen(section))
        {
            // Arguments are replaced even when the fragment is already added, but then no
            // transaction, drawer check or toolbar update happens.
            fragment.setArguments(args);
            if (!fragment.isAdded())
            {
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(ViewIds.main_fragment_container, fragment);
                // Allowing state loss avoids an exception if the activity has already saved its
                // state, at the cost that the replace may be dropped.
                transaction.commitAllowingStateLoss();

                // Runs right after commit, before the transaction has executed, so the fragment is
                // configured before it is attached.
                configureFragment(fragment);
                setCheckedItem(section);
                updateToolbar(section);
                onSectionSelected(section);
            }
        }
    }

    @Override
    public boolean createMenu(Menu menu)
    {
        // Adds no menu items but reports the menu as handled.
        return true;
    }

    @Override
    public boolean onMenuItemSelected(FragmentActivity activity)
    {
        boolean result = false;
        // Acts as back handling: an open drawer is closed first and nothing else is asked.
        if (drawerLayout.isDrawerOpen(Gravity.START))
        {
            drawerLayout.closeDrawer(Gravity.START);
            result = true;
        }
        else
        {
            // Copied into a LinkedList so the container fragment can be moved to the end without
            // touching the manager's own list.
            List<Fragment> fragments = new LinkedList<>(activity.getSupportFragmentManager().getFragments());
            // the fragment in the main container is asked last
            for (ListIterator<Fragment> iterator = fragments.listIterator(); iterator.hasNext();)
            {
                Fragment fragment = iterator.next();
                if (fragment.getId() == ViewIds.main_fragment_container)
                {
                    iterator.remove();
                    fragments.add(fragment);
                    break;
                }
            }
            // The first fragment that implements BackPressHandler and reports it handled the press
            // stops the search; if none does, the result stays false.
            for (Fragment fragment : fragments)
            {
                if (fragment instanceof BackPressHandler && ((BackPressHandler)fragment).handleBackPress())
                {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public void onListChanged()
    {
        // Called by the controller when its dictionary list changes, so stored state follows the
        // list.
        saveState();
    }

    public void saveState()
    {
        // Merges into the stored id set rather than replacing it, so ids once stored are never
        // removed here.
        HashSet<Dictionary.DictionaryId> activatedUserCoreList = new HashSet<>(Arrays.asList(getSetting("USER_CORE_ACTIVATED_KEY", new Dictionary.DictionaryId[0])));
        for (Dictionary dictionary : navigationManager.getDictionaryList())
            if (Dictionary.LicenseState.PURCHASED_USER_CORE.equals(dictionary.billingInfo))
                activatedUserCoreList.add(dictionary.id);
        putSetting("USER_CORE_ACTIVATED_KEY", activatedUserCoreList.toArray(new Dictionary.DictionaryId[0]));
        // Stores the current trial state; the next constructor compares against it to decide
        // trialMode.
        putSetting("com.galmefen.navigation_manager.NavigationUiBilingual.TRIAL_ITEM_KEY", navigationManager.isTrial());
    }

    /**
     * Saves with the third argument true; a missing settings manager or a read or write error
     * leaves the setting unchanged without any report.
     */
    public <T extends Serializable> void putSetting(String key, T value) {
        SettingsManager2 settingsManager = NavigationManagerHolder.getInstance().settingsManager;
        if (settingsManager != null) {
            try {
                settingsManager.save(key, value, true);
            } catch (SettingsReadException | SettingsWriteException e) {}
        }
    }

    public abstract void handleNavigation(@NonNull Pair<DictionaryScreen, Bundle> screenBundlePair);

    public void setCheckedItem(DictionaryScreen section)
    {
        // Returning early keeps an already-current screen from being stored again.
        if (section.equals(getCurrentSection()))
            return;
        navigationManager.setCurrentScreen(section);
        // Sets the screen before saving so the saved last screen is the new one.
        navigationManager.saveLastScreen();

        ExpandableNavigationAdapter adapter = drawerAdapter;
        ExpandableListView drawerList = this.drawerList;
        int groupPosition = adapter.indexOfSection(section);
        // Converts the group index to a flat list position, which setItemChecked expects when
        // groups can be expanded.
        int index = drawerList.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(groupPosition));
        // indexOfSection gives a negative value when the section has no drawer group; then nothing
        // is checked.
        if (groupPosition >= 0) {
            drawerList.setItemChecked(index, true);
        }
    }

    public void onSectionSelected(DictionaryScreen section) { }

    public void updateToolbar(DictionaryScreen section)
    {
        // Search is the only section compared here; it gets the subclass elevation, 0 by default,
        // and every other section gets the standard toolbar elevation dimension.
        DictionaryScreen oldSection = DictionaryScreen.Search;
        Activity activity = activityRef.get();

        if (activity != null && toolbar != null) {
            toolbar.setElevation(oldSection.equals(section) ? getToolbarElevation() : activity.getResources().getDimension(DimenIds.material_toolbar_elevation));
            // Requires this instance to be a NavigationUiBilingual, otherwise the cast throws
            // before the title is looked up.
            NavigationUiBilingual bilingual = (NavigationUiBilingual) this;
            if (new NavigationTitleMap(bilingual, DictionaryScreen.class).containsKey(section))
            {
                String title = activity.getString(new NavigationTitleMap(bilingual, DictionaryScreen.class).get(section));
                // When the controller owns the title, Search uses the separate search title and
                // all other sections use the general one; otherwise the toolbar is set directly.
                if (titleManagedByNav)
                {
                    if (oldSection.equals(section))
                        navigationManager.setSearchTitle(title);
                    else
                        navigationManager.setTitle(title);
                }
                else
                {
                    toolbar.setTitle(title);
                }
            }
        }
    }

    public void showDictionaryWithCallback(WeakReference<FragmentActivity> activityRef, Dictionary.DictionaryId dictionaryId, Fragment fragment)
    {
        // The parameter shadows the field; if its activity is gone, nothing is sent.
        if (activityRef.get() != null)
        {
            final Bundle args = new Bundle();
            args.putParcelable(BundleKeys.DICTIONARY_ID, dictionaryId);

            navigationManager.onScreenChanged(DictionaryScreen.Dictionaries, args);
            // new Handler() binds to the calling thread's looper, so onInitialize runs in a later
            // message on that thread rather than inside this call.
            new Handler().post(() -> {
                if (fragment instanceof DictionaryFragment) {
                    ((DictionaryFragment) fragment).onInitialize();
                }
            });
        }
    }

    /**
     * Like the other show methods, this sends the Dictionaries screen, and the bundle flags tell
     * the receiver what to open: here a single dictionary by OPENED_DICTIONARY_ID.
     */
    public void showDictionary(WeakReference<FragmentActivity> activityRef, Dictionary.DictionaryId dictionaryId)
    {
        if (activityRef.get() != null)
        {
            Bundle args = new Bundle();
            args.putBoolean(BundleKeys.OPEN_DICTIONARY, true);
            args.putParcelable(BundleKeys.OPENED_DICTIONARY_ID, dictionaryId);
            navigationManager.onScreenChanged(DictionaryScreen.Dictionaries, args);
        }
    }

    public void showDictionaries(WeakReference<FragmentActivity> activityRef)
    {
        if (activityRef.get() != null) {
            Bundle args = new Bundle();
            args.putBoolean(BundleKeys.OPEN_DICTIONARIES, true);
            navigationManager.onScreenChanged(DictionaryScreen.Dictionaries, args);
        }
    }

    /**
     * The only show method that targets the Download screen; the id goes under the key
     * DictionaryManager2 defines.
     */
    public void showDownload(WeakReference<FragmentActivity> activityRef, Dictionary.DictionaryId dictionaryId) {
        if(activityRef.get() != null) {
            Bundle args = new Bundle();
            args.putParcelable(DictionaryManager2.DICTIONARY_ID_KEY, dictionaryId);
            navigationManager.onScreenChanged(DictionaryScreen.Download, args);
        }
    }

    /**
     * Screens opened in their own activity by navigateTo when an activity class is given; 13
     * screens are listed.
     */
    public boolean needsActivity(DictionaryScreen section)
    {
        return DictionaryScreen.WotDItem.equals(section)
            || DictionaryScreen.NewsItem.equals(section)
            || DictionaryScreen.SettingsGeneral.equals(section)
            || DictionaryScreen.SettingsMyView.equals(section)
            || DictionaryScreen.SettingsNotifications.equals(section)
            || DictionaryScreen.DictionaryDescription.equals(section)
            || DictionaryScreen.Quiz.equals(section)
            || DictionaryScreen.QuizAchievement.equals(section)
            || DictionaryScreen.QuizStatistic.equals(section)
            || DictionaryScreen.Flashcards.equals(section)
            || DictionaryScreen.Additional.equals(section)
            || DictionaryScreen.RestorePurchasesQuestions.equals(section)
            || DictionaryScreen.RestorePurchasesAnswer.equals(section);
    }

    /**
     * The three excluded screens can only be opened as an activity; navigateTo ignores them when
     * no activity class is passed.
     */
    public boolean isFragmentScreen(DictionaryScreen section)
    {
        return !DictionaryScreen.WotDItem.equals(section)
            && !DictionaryScreen.NewsItem.equals(section)
            && !DictionaryScreen.DictionaryDescription.equals(section);
    }

    public void refreshToolbar()
    {
        updateToolbar(getCurrentSection());
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart()
    {
        // Subscribed on start and cleared on stop, so each visible period holds one subscription
        // per stream.
        subscribe();
        onSectionSelected(getCurrentSection());

        FragmentActivity activity = this.activityRef.get();
        if (activity != null){
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // findFragmentById may return null; configureFragment then matches none of its cases.
            configureFragment(fragmentManager.findFragmentById(ViewIds.main_fragment_container));
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop()
    {
        // clear disposes the subscriptions but keeps the CompositeDisposable usable, so the next
        // onStart can add to it again.
        disposables.clear();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause()
    {
        navigationManager.removeListener(navigationCallback);
        // Only clears the global callback if it is still this instance's, so another instance that
        // registered later keeps its own.
        if (SessionExpiry.expiredCallback == resumeCallback)
            SessionExpiry.expiredCallback = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume()
	{
        refreshToolbar();
        FragmentActivity activity = this.activityRef.get();
        if (activity != null)
        {
            // The setting defaults to true, so the first resume with a live activity makes this
            // call once and then stores false, and later resumes skip it.
            if (getSetting("com.galmefen.navigation_manager.BaseNavigationUi.NOTIFICATION_DIALOG_ON_START_UP", true))
            {
                h_2.O0(activity, null, null);
                putSetting("com.galmefen.navigation_manager.BaseNavigationUi.NOTIFICATION_DIALOG_ON_START_UP", false);
            }
        }
	    
        navigationManager.onUiResumed();
        // Paired with removeListener in onPause, so the callback is registered once per resumed
        // period.
        navigationManager.addListener(navigationCallback);
        SessionExpiry.expiredCallback = resumeCallback;
        // An expiry that happened while this screen was paused would have found no callback, so it
        // is handled here at once.
        if (SessionExpiry.expired)
            resumeCallback.run();
    }

    public void subscribe() {
        // Both streams are moved to the main thread because their handlers touch views and the
        // drawer adapter.
        disposables.addAll(navigationManager.screenObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handleNavigation),
                navigationManager.connectionObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateNewsBadge));
    }

    public void configureFragment(final Fragment fragment)
    {
        // Null or unrelated fragments match no case and are left alone.
        if (fragment instanceof DrawerListener) {
            ((DrawerListener) fragment).onDrawerChanged(drawerLayout);
        } else if (fragment instanceof DictionaryFragment) {
            // Clears both flags, and because userCoreActivated is now non-null, later constructors
            // in this process won't recompute it.
            trialMode = userCoreActivated = false;
        }
        else if(fragment instanceof BaseFragment && wordBaseActivated)
        {
            ((BaseFragment)fragment).onInitialize();
            // Reset after the first matching fragment, so onInitialize runs once per computed
            // activation.
            wordBaseActivated = false;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy()
    {
        FragmentActivity activity = activityRef.get();
        if (activity != null)
            activity.getLifecycle().removeObserver(this);

        // Detaches the extra adapter from its items list, which otherwise keeps a reference to the
        // adapter after the screen is gone.
        NavigationRecyclerAdapter adapter = drawerAdapter.extraAdapter;
        if (adapter != null)
            adapter.items.removeListener(adapter);
    }

    public void updateNewsBadge(Integer newsCount)
    {
        ExpandableNavigationAdapter adapter = drawerAdapter;
        int count = newsCount;
        DictionaryScreen section = DictionaryScreen.NewsList;
        // No badge update happens if the drawer has no news group or its slot is null.
        int groupPosition = adapter.indexOfSection(section);
        if (groupPosition >= 0) {
            Object[] groups = adapter.groups;
            if (groups[groupPosition] != null) {
                int title = StringIds.utils_slovoed_ui_common_nav_bar_menu_item_news;
                int icon = DrawableIds.ic_android_news;
                // The group entry is replaced with a new item carrying the count, and
                // notifyDataSetChanged makes the list redraw it.
                groups[groupPosition] = new DrawerItems.ScreenItem(title, icon, icon, count, section);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void showNewsItem(int index)
    {
        // The list must be navigated to before the item is selected within it.
        navigationManager.navigateTo(DictionaryScreen.NewsList);
        navigationManager.selectNewsItem(index);
    }

    public void showDictionariesOnStart(FragmentActivity activity){
        // Does nothing unless the controller already has a Dictionaries fragment.
        if(navigationManager.getFragment(DictionaryScreen.Dictionaries) != null) {
            // The posted task holds the activity only weakly, so a pending post doesn't keep a
            // finished activity alive.
            WeakReference<FragmentActivity> activityRef = new WeakReference<>(activity);
            new Handler().post(() -> {
                if (activityRef.get() != null) {
                    Bundle args = new Bundle();
                    args.putBoolean(BundleKeys.SESSION_EXPIRED, true);

                    navigationManager.onScreenChanged(DictionaryScreen.Dictionaries, args);
                }
            });
        }
    }

    public DictionaryScreen getDefaultSection()
    {
        DictionaryScreen defaultSection = DictionaryScreen.Dictionaries;
        // The else belongs to the inner if. No dictionaries gives Dictionaries; dictionaries plus
        // search gives Search; dictionaries without search gives Download.
        if(navigationManager.hasDictionaries())
            if (navigationManager.canSearch())
                defaultSection = DictionaryScreen.Search;
            else
                defaultSection = DictionaryScreen.Download;
        return defaultSection;
    }

    public DictionaryScreen resolveSection(DictionaryScreen section, Bundle args)
    {
        // Search is redirected unless the args explicitly set OPEN_SEARCH to true; with null args
        // and no dictionaries, for example, the result is Dictionaries.
        if (DictionaryScreen.Search.equals(section) && (args == null || !args.getBoolean(BundleKeys.OPEN_SEARCH, false)))
            return getDefaultSection();
        else
            return section;
    }

    public abstract DictionaryScreen getHomeSection();

    public DictionaryScreen getCurrentSection()
    {
        return navigationManager.getCurrentScreen();
    }

    public float getToolbarElevation() { return 0; }

    public abstract void setupViews(@NonNull FragmentActivity activity);

    public abstract int getLayoutId();

    // the names the tablet layout and the main activity call these by

    public DictionaryScreen resolveScreen(DictionaryScreen section, Bundle args)
    {
        return resolveSection(section, args);
    }

    public DictionaryScreen getSearchScreen()
    {
        return getDefaultSection();
    }

    /**
     * Opens the news item at the given index via showNewsItem.
     */
    public void showAds(int index)
    {
        showNewsItem(index);
    }

    public void openDownload(WeakReference<FragmentActivity> activityRef, Dictionary.DictionaryId dictionaryId)
    {
        showDownload(activityRef, dictionaryId);
    }

    public void openDictionaries(WeakReference<FragmentActivity> activityRef)
    {
        showDictionaries(activityRef);
    }

    public void openDictionary(WeakReference<FragmentActivity> activityRef, Dictionary.DictionaryId dictionaryId)
    {
        showDictionary(activityRef, dictionaryId);
    }

    public void openDictionaryScreen(WeakReference<FragmentActivity> activityRef, Dictionary.DictionaryId dictionaryId, Fragment fragment)
    {
        showDictionaryWithCallback(activityRef, dictionaryId, fragment);
    }

    @Override
    public void openDictionaryFromMenu(FragmentActivity activity, Dictionary.DictionaryId dictionaryId, Dictionary.Direction direction, String query)
    {
        // Menu selection with a query goes to the subclass's search result display.
        showSearchResult(activity, dictionaryId, direction, query);
    }

    @Override
    public void selectFromMenu(FragmentActivity activity, Dictionary.DictionaryId dictionaryId, Dictionary.Direction direction)
    {
        // Without a query, the subclass opens search with the chosen dictionary and direction.
        openSearchWithDictionary(activity, dictionaryId, direction);
    }

    public abstract void showSearchResult(FragmentActivity activity, Dictionary.DictionaryId dictionaryId, Dictionary.Direction direction, String query);

    public abstract void openSearchWithDictionary(FragmentActivity activity, Dictionary.DictionaryId dictionaryId, Dictionary.Direction direction);
}
