/*
 * Implements the bilingual dictionary activity's navigation. It binds the drawer list and its
 * adapter to the activity's views and picks the home section from the start screen and the
 * activation flags. Screen events go either to the launchers of information items or to the base
 * class's activity or fragment navigation. Search requests are deferred with Handler posts, so
 * dictionary selection, navigation and the query run in separate looper turns. The nested Factory
 * builds one instance for a named controller and registers it for dictionary-list changes.
 */
package com.galmefen.navigation_manager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.navigation.NavigationView;
import com.galmefen.dictionary_manager.Dictionary;

import app.article.ArticleItem;
import app.common.args.BundleKeys;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.info2.AboutInfoManager;
import app.info2.InfoItem;
import app.info2.InfoScreenConfig;
import app.info2.InfoSource;
import app.navigation.DrawerNavigationAdapter;
import app.navigation.NavigationController2;
import app.navigation.NavigationManagerHolder;
import app.navigation.NavigationMenuActions;
import app.navigation.DrawerStateListener;
import app.navigation.NavigationRecyclerAdapter;
import app.navigation.DrawerKeyboardHider;
import app.screen.DictionaryScreen;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.ref.WeakReference;

public class NavigationUiBilingual extends BaseNavigationUi implements NavigationController2.DictionaryListListener
{
    public NavigationUiBilingual(NavigationController2 navigationManager)
    {
        super(navigationManager);
    }

    @Override
    public int getLayoutId()
    {
        return LayoutIds.main_activity;
    }

    @Override
    public void setupViews(@NonNull FragmentActivity activity) {
        drawerLayout = activity.findViewById(ViewIds.root);
        drawerList = activity.findViewById(ViewIds.drawer_list);
        drawerList.setChoiceMode(ExpandableListView.CHOICE_MODE_SINGLE);

        // Requires activityRef to be assigned beforehand, since the adapter is built from
        // activityRef.get() rather than from the activity parameter.
        drawerAdapter = new DrawerNavigationAdapter(navigationManager, activityRef.get());
        drawerList.setAdapter(drawerAdapter);
        drawerList.setOnGroupClickListener(drawerAdapter::onGroupClick);
        drawerLayout.addDrawerListener(new DrawerStateListener(drawerAdapter));

        drawerLayout.addDrawerListener(new DrawerKeyboardHider(this));

        contentRoot = activity.findViewById(ViewIds.content_root);

        NavigationView navigationView = activity.findViewById(ViewIds.navigation_root);
    }

    @Override
    public void onListChanged()
    {
        // Settings are saved before the drawer reloads, so the saved activation ids already
        // include newly purchased dictionaries.
        saveState();
        drawerAdapter.reload();
    }

    @Override
    public boolean onMenuItemSelected(FragmentActivity activity)
    {
        // After the base handling, any non-main section returns to the last main screen. A main
        // section goes to the home section, and the base result is returned only when it is
        // already home; every other path returns true.
        boolean handled = super.onMenuItemSelected(activity);
        DictionaryScreen section = getCurrentSection();
        if (!DictionaryScreen.Search.equals(section) && !DictionaryScreen.Dictionaries.equals(section) && !DictionaryScreen.Download.equals(section))
        {
            navigationManager.navigateTo(navigationManager.getLastMainScreen());
        }
        else
        {
            if (getHomeSection().equals(getCurrentSection()))
                return handled;
            navigationManager.navigateTo(getHomeSection());
        }
        return true;
    }

    @Override
    public void subscribe() {
        super.subscribe();
        disposables.addAll(navigationManager
                .changeObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(screen -> {
                    // Every change event refreshes the toolbar and drawer before the controller is
                    // told the update is done.
                    refreshToolbar();
                    drawerAdapter.refresh();
                    navigationManager.notifyUpdated();
                }),
                navigationManager.goBackObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::goBack));
    }

    public final void goBack(boolean crossfade)
    {
        FragmentActivity activity = this.activityRef.get();
        // Nothing happens once the activity has been collected.
        if (activity != null)
            activity.onBackPressed();
    }

    @Override
    public DictionaryScreen getHomeSection()
    {
        DictionaryScreen startScreen = navigationManager.getStartScreen();
        DictionaryScreen homeSection = startScreen == null ? DictionaryScreen.Search : startScreen;
        // Either activation flag forces Dictionaries. Otherwise the start screen is used, falling
        // back to Search when it is null; with no flags and no start screen the result is Search.
        return userCoreActivated || trialMode ? DictionaryScreen.Dictionaries : homeSection;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void handleNavigation(@NonNull Pair<DictionaryScreen, Bundle> screenBundlePair)
    {
        // Search is the only section compared against here; together with Dictionaries and
        // Download it counts as a main screen.
        DictionaryScreen oldSection = DictionaryScreen.Search;
        FragmentActivity activity = this.activityRef.get();

        DictionaryScreen section = screenBundlePair.first;
        Bundle args = screenBundlePair.second;
        section = resolveSection(section, args);

        // Information never shows a fragment. The selected drawer info item is dispatched, and the
        // method returns before any fragment lookup.
        if (DictionaryScreen.Information.equals(section))
        {
            NavigationRecyclerAdapter adapter = drawerAdapter.extraAdapter;
            if (adapter != null)
            {
                InfoSource infoSource = adapter.listener;
                InfoItem item = adapter.selectedItem;
                // These casts require the adapter's listener to be an AboutInfoManager whose
                // manager is an InfoScreenConfig.
                InfoScreenConfig manager = (InfoScreenConfig) ((AboutInfoManager) infoSource).manager;
                Intent intent;
                // the selected information item is opened according to its type
                switch (item.type.ordinal())
                {
                    case 0:
                        intent = manager.aboutIntent;
                        if (intent != null)
                            activity.startActivity(intent);
                        break;
                    case 1:
                        intent = manager.helpIntent;
                        if (intent != null)
                            activity.startActivity(intent);
                        break;
                    case 2:
                        // This branch passes the item's dictionary id, while the next one launches
                        // the same screen with a null id.
                        manager.navigator.launchAbout(activity, manager.screenName, item.dictionaryId);
                        break;
                    case 3:
                        manager.navigator.launchAbout(activity, manager.screenName, null);
                        break;
                    case 4:
                        ArticleItem article = item.article;
                        if (article != null)
                            manager.colorTheme.openControllerById(article, manager.title, activity);
                        break;
                    case 5:
                        intent = manager.mainIntent;
                        if (intent != null)
                            activity.startActivity(intent);
                        break;
                }
                // Cleared so that a later Information event does not reopen the same item.
                adapter.selectedItem = null;
            }
            return;
        }

        section = resolveSection(section, args);

        Fragment fragment = navigationManager.getFragment(section);


        Class activityClass = navigationManager.getActivityClass(section);

        if (activity != null)
        {
            // Main screens are recorded as the last main screen, which onMenuItemSelected returns
            // to from any other section.
            boolean isDictionaryListBilingual = oldSection.equals(section) || DictionaryScreen.Dictionaries.equals(section) || DictionaryScreen.Download.equals(section);

            if (isDictionaryListBilingual)
                navigationManager.setLastMainScreen(section);

            navigateTo(section, activity, fragment, activityClass, args);
        }
    }

    @Override
    public void onSectionSelected(DictionaryScreen section)
    {
        if (section == null)
            return;
        boolean withMainFragment = true;
        switch (section.ordinal())
        {
            case 0:
            case 2:
            case 15:
                withMainFragment = false;
        }
        // For sections with ordinal 0, 2 or 15 the main fragment is hidden; for every other
        // non-null section it is shown.
        navigationManager.setMainFragmentVisible(withMainFragment);
    }

    @Override
    public void showSearchResult(FragmentActivity activity, Dictionary.DictionaryId dictionaryId, Dictionary.Direction direction, String query)
    {
        WeakReference<FragmentActivity> activityRef = new WeakReference<>(activity);
        // The outer post selects the dictionary and navigates to Search. The inner post runs the
        // query one looper turn later, after that navigation has been dispatched. A null or empty
        // query skips the search.
        new Handler().post(() -> {
            if (activityRef.get() != null)
            {
                if (dictionaryId != null)
                    navigationManager.selectDictionary(dictionaryId, direction);
                navigationManager.navigateTo(DictionaryScreen.Search);
                new Handler().post(() -> {
                    if (!TextUtils.isEmpty(query))
                        navigationManager.search("CONTROLLER_TYPE_BILINGUAL", query);
                });
            }
        });
    }

    @Override
    public void openSearchWithDictionary(FragmentActivity activity, Dictionary.DictionaryId dictionaryId, Dictionary.Direction direction)
    {
        // Acts only when the controller has a Search fragment. OPEN_SEARCH makes resolveSection
        // keep Search instead of replacing it with the default section.
        if (navigationManager.getFragment(DictionaryScreen.Search) != null)
        {
            WeakReference<FragmentActivity> activityRef = new WeakReference<>(activity);
            new Handler().post(() -> {
                if (activityRef.get() != null)
                {
                    if (dictionaryId != null)
                        navigationManager.selectDictionary(dictionaryId, direction);
                    Bundle args = new Bundle();
                    args.putBoolean(BundleKeys.OPEN_SEARCH, true);

                    navigationManager.setSearchRequested(true);
                    navigationManager.onScreenChanged(DictionaryScreen.Search, args);
                    drawerAdapter.refresh();
                }
            });
        }
    }

    /**
     * Each call builds a new instance for the controller registered under the name and subscribes
     * it to that controller's dictionary-list changes.
     */
    public static class Factory implements NavigationMenuActions.NavigationMenuActionsFactory {

        @Override
        public NavigationMenuActions createMenuActions(String name) {
            NavigationController2 navigationManager = NavigationManagerHolder.getInstance().getNavigationManager(name);
            NavigationUiBilingual navigationUi = new NavigationUiBilingual(navigationManager);
            navigationManager.addDictionaryListListener(navigationUi);
            return navigationUi;
        }
    }
}
