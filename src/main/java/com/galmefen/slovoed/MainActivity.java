/*
 * Hosts the dictionary screens on a navigation controller from the tablet or phone registry, which
 * supplies layout, views, drawer and screen switching. onCreate builds the UI in order (content
 * view, views, toolbar, drawer toggle), then loads settings, checks the dictionary engine and
 * handles the launch intent, while onNewIntent sends later intents through the same handleIntent.
 * Menu, back, pause and resume callbacks go to the drawer toolbar when there is one and to the
 * controller. needsRestore links onCreate to onResume so a fresh start opens the home section
 * once.
 */
package com.galmefen.slovoed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.navigation_manager.BaseNavigationUi;
import com.galmefen.settings_manager.BaseSettingsManager;
import com.galmefen.word_of_day.WotDItem;

import androidx.fragment.app.Fragment;

import app.core.dictionary.DictionaryExtras;
import app.dictionary.manager.DictionaryManagerHolder;
import app.dictionary.manager.DictionaryManagerImpl;
import app.dictionary.engine.api.DefaultEngine;
import app.init.AppInitializer;
import app.core.init.RegistryHolder;
import app.navigation.NavigationMenuActions;
import app.resources.LayoutIds;
import app.resources.ThemeResources;
import app.resources.ViewIds;
import app.screen.DictionaryScreen;
import app.settings.SettingsProvider;
import app.settings.exceptions.SettingsException;
import app.core.toolbar.DrawerToolbar;
import app.core.ui.base.BaseActivity;
import app.utils.display.DisplayUtils;
import app.common.args.BundleKeys;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public class MainActivity extends BaseActivity
{
    /**
     * Non-null only when the factory-made toolbar is a DrawerToolbar; every forward to it checks
     * for null first.
     */
    @Nullable
    public DrawerToolbar               drawerToolbar;
    /**
     * Resolved in the constructor, before onCreate; several methods cast it to BaseNavigationUi,
     * so the registry entry must be one.
     */
    @NonNull
    public final NavigationMenuActions bilingualController;
    /**
     * Set by onCreate when there is no saved state and cleared by the first onResume that acts on
     * it.
     */
    public boolean                     needsRestore;

    public MainActivity()
    {
        this.needsRestore = false;
        RegistryHolder registryHolder;
        // The registry is chosen once per instance, so DisplayUtils.isTablet must already hold its
        // final value when the activity is constructed.
        if (DisplayUtils.isTablet) {
            registryHolder = RegistryHolder.tabletRegistry;
        }
        else {
            registryHolder = RegistryHolder.phoneRegistry;
        }
        this.bilingualController = registryHolder.get("BILINGUAL_CONTROLLER");
    }

    @Override
    public void onBackPressed() {
        // The controller gets the first chance; the default back handling runs only when it
        // returns false.
        if (!this.bilingualController.onBackPressed(this)) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        if (this.drawerToolbar != null) {
            this.drawerToolbar.createMenu(menu, this.getMenuInflater());
        }
        return true;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final BaseNavigationUi navigationUi = (BaseNavigationUi)this.bilingualController;
        navigationUi.activityRef = new WeakReference<>(this);
        this.setTheme(ThemeResources.BilingualActivityTheme);
        // The layout comes from the controller; setupViews runs after setContentView, and
        // drawerLayout and contentRoot are read only after both.
        this.setContentView(navigationUi.getLayoutId());
        this.getLifecycle().addObserver(navigationUi);
        navigationUi.setupViews(this);
        final DrawerLayout drawerLayout = navigationUi.drawerLayout;
        Toolbar customToolbar = null;
        if (AppInitializer.toolbarFactory != null) {
            // The nearest ViewGroup serves as the layout parent for inflating the custom toolbar
            ViewGroup parentGroup;
            if (drawerLayout instanceof ViewGroup) {
                parentGroup = drawerLayout;
            }
            else {
                parentGroup = null;
                ViewParent parent = drawerLayout.getParent();
                while (parent != null) {
                    if (parent instanceof ViewGroup) {
                        parentGroup = (ViewGroup)parent;
                        break;
                    }
                    parent = parent.getParent();
                }
            }
            // attachToRoot is false: the parent only supplies layout parameters, and the toolbar
            // is attached below with addView.
            final View view = LayoutInflater.from(drawerLayout.getContext()).inflate(LayoutIds.toolbar, parentGroup, false);
            if (view instanceof Toolbar) {
                customToolbar = (Toolbar)view;
            }
        }
        Toolbar toolbar = (Toolbar)this.findViewById(ViewIds.main_default_toolbar);
        if (customToolbar != null) {
            // The custom toolbar becomes the first child of contentRoot and the default one is
            // removed from it, so only one toolbar is used.
            navigationUi.contentRoot.removeView(toolbar);
            navigationUi.contentRoot.addView(customToolbar, 0);
            toolbar = customToolbar;
        }
        navigationUi.toolbar = toolbar;
        this.setSupportActionBar(toolbar);
        // The two system strings serve as the drawer's open and close descriptions; the listener
        // keeps the toggle icon in step with the drawer, and syncState matches it to the drawer's
        // current state.
        final ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, navigationUi.drawerLayout, toolbar, android.R.string.ok, android.R.string.cancel);
        navigationUi.drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        DrawerToolbar drawerToolbar = null;
        // A drawer toolbar exists only for a custom toolbar; with it the navigation takes over the
        // title and the toolbar gets the drawer, the toggle and the action bar just set by
        // setSupportActionBar.
        if (customToolbar != null) {
            if (toolbar instanceof DrawerToolbar) {
                drawerToolbar = (DrawerToolbar)toolbar;
            }
            if (drawerToolbar != null) {
                navigationUi.titleManagedByNav = true;
                drawerToolbar.setDrawerLayout(navigationUi.drawerLayout);
                drawerToolbar.setToggle(drawerToggle);
                drawerToolbar.setActionbar(this.getSupportActionBar());
            }
        }
        this.drawerToolbar = drawerToolbar;
        // Null means a fresh start rather than a recreation, so only then does onResume switch to
        // the home section.
        if (savedInstanceState == null) {
            this.needsRestore = true;
        }

        // Settings load under the manager's lock; a SettingsException is dropped and a
        // NullPointerException, such as from a null SettingsProvider.instance, is only printed, so
        // in either case onCreate goes on.
        try {
            final BaseSettingsManager settingsManager = (BaseSettingsManager)SettingsProvider.instance;
            synchronized (settingsManager.lock) {
                try {
                    settingsManager.loadSettings();
                    // The value itself is not used here
                    final long timestamp = settingsManager.applicationSettings.values.timestamp;
                }
                catch (SettingsException ex) {
                    // Ignored
                }
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        // A null manager or a null engine both end in the catch, where the stack trace is printed
        // and onCreate continues.
        try {
            // Only checks that the dictionary engine is available
            if ((DefaultEngine)((DictionaryManagerImpl)DictionaryManagerHolder.getInstance()).engine == null) {
                throw new NullPointerException();
            }
        }
        catch (NullPointerException ex2) {
            ex2.printStackTrace();
        }

        this.handleIntent(this.getIntent());
    }

    // AndroidX hands a plain request code (the sign-in's pending result, 4000) on to no fragment: the screens get it here
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every fragment in the support manager gets every result, so each must check requestCode
        // itself.
        for (final Fragment fragment : this.getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        this.setIntent(intent);
        this.handleIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        // The drawer toolbar gets the item first; super runs only when it is absent or returns
        // false.
        return (this.drawerToolbar != null && this.drawerToolbar.onMenuItemSelected(menuItem)) || super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        // Runs once after a fresh creation; later resumes, such as returning from another
        // activity, keep the current screen.
        if (this.needsRestore) {
            final BaseNavigationUi navigationUi = (BaseNavigationUi)this.bilingualController;
            navigationUi.navigationManager.showHome(navigationUi.getHomeSection());
            this.needsRestore = false;
        }
        if (this.drawerToolbar != null) {
            this.drawerToolbar.onResume();
        }
        super.onResume();
    }

    public final void handleIntent(final Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.hasExtra("ads_from_notification")) {
            final int adsId;
            // -1 marks no ad; after posting, the id is set to -1 so another pass over this Intent
            // object does not show the same ad again.
            if ((adsId = intent.getIntExtra("ads_id", -1)) != -1) {
                final BaseNavigationUi navigationUi = (BaseNavigationUi)this.bilingualController;
                // A Handler made here uses the calling thread's looper, so showAds runs after the
                // current callback, for example once onCreate has finished.
                new Handler().post(() -> navigationUi.showAds(adsId));

                intent.putExtra("ads_id", -1);
            }
        }
        if ((WotDItem) intent.getSerializableExtra("WOTD_ITEM_EXTRA") != null) {
            intent.putExtra("WOTD_ITEM_EXTRA", (Serializable)null);
        }
        else {
            final Dictionary.DictionaryId dictionaryId = (Dictionary.DictionaryId) intent.getParcelableExtra(DictionaryExtras.DICTIONARY_ID_EXTRA);
            final String action = intent.getStringExtra(DictionaryExtras.ACTION_EXTRA);
            final boolean isHandled = intent.getBooleanExtra(DictionaryExtras.IS_INTENT_HANDLED_EXTRA, false);
            // Branch choice, traced: ACTION_OPEN_ARTICLE opens an article; a null action with the
            // handled flag false goes to the middle branch and opens nothing;
            // ACTION_SHOW_DICTIONARIES, or another action with the handled flag true, goes to the
            // last branch.
            if (DictionaryExtras.ACTION_OPEN_ARTICLE.equals(action)) {
                final Serializable directionExtra = intent.getSerializableExtra(DictionaryExtras.DIRECTION_EXTRA);
                Dictionary.Direction direction;
                if (directionExtra instanceof Dictionary.Direction) {
                    direction = (Dictionary.Direction)directionExtra;
                }
                else {
                    direction = null;
                }
                // Any direction extra that is not a Direction becomes null; SELECT_FROM_MENU wins
                // and passes the id even when null, otherwise an article opens only for a non-null
                // id.
                if (intent.getBooleanExtra(BundleKeys.SELECT_FROM_MENU, false)) {
                    this.bilingualController.selectFromMenu(this, dictionaryId, direction);
                }
                else if (dictionaryId != null) {
                    final String searchText = intent.getStringExtra(DictionaryExtras.SEARCH_TEXT_EXTRA);
                    this.bilingualController.openDictionaryFromMenu(this, dictionaryId, direction, searchText);
                }
            }
            else if (!DictionaryExtras.ACTION_SHOW_DICTIONARIES.equals(action) && !isHandled) {
                if (DictionaryExtras.ACTION_DOWNLOAD.equals(action)) {
                    final BaseNavigationUi navigationUi = (BaseNavigationUi)this.bilingualController;
                    // Download opens only if that screen is registered; the queued task holds the
                    // activity through a WeakReference so it does not keep it alive.
                    if (navigationUi.navigationManager.getScreen(DictionaryScreen.Download) != null) {
                        final WeakReference activityRef = new WeakReference<>(this);
                        new Handler().post(() -> navigationUi.openDownload(activityRef, dictionaryId));
                    }
                }
            }
            else {
                // showDictionaries acts on its own; of the rest, showOnStart wins over
                // showDictionary, which wins over a bare dictionaryId, so all three flags true
                // posts openDictionaries and calls showDictionariesOnStart only.
                final boolean showDictionaries = intent.getBooleanExtra(BundleKeys.SHOW_DICTIONARIES, false);
                final boolean showOnStart = intent.getBooleanExtra(BundleKeys.SHOW_ON_START, false);
                final boolean showDictionary = intent.getBooleanExtra(BundleKeys.SHOW_DICTIONARY, false);
                if (showDictionaries) {
                    final BaseNavigationUi navigationUi = (BaseNavigationUi)this.bilingualController;
                    if (navigationUi.navigationManager.getScreen(DictionaryScreen.Dictionaries) != null) {
                        final WeakReference activityRef = new WeakReference<>(this);
                        new Handler().post(() -> navigationUi.openDictionaries(activityRef));
                    }
                }
                if (showOnStart) {
                    ((BaseNavigationUi)this.bilingualController).showDictionariesOnStart(this);
                }
                else if (showDictionary) {
                    final BaseNavigationUi navigationUi = (BaseNavigationUi)this.bilingualController;
                    if (navigationUi.navigationManager.getScreen(DictionaryScreen.Dictionaries) != null) {
                        final WeakReference activityRef = new WeakReference<>(this);
                        new Handler().post(() -> navigationUi.openDictionary(activityRef, dictionaryId));
                    }
                }
                else if (dictionaryId != null) {
                    final BaseNavigationUi navigationUi = (BaseNavigationUi)this.bilingualController;
                    final Fragment screen = navigationUi.navigationManager.getScreen(DictionaryScreen.Dictionaries);
                    if (screen != null) {
                        final WeakReference activityRef = new WeakReference<>(this);
                        new Handler().post(() -> navigationUi.openDictionaryScreen(activityRef, dictionaryId, screen));
                    }
                }
            }
            // After routing, the action becomes empty and the handled flag false, so another pass
            // over this intent goes to the middle branch, matches no ACTION_DOWNLOAD and opens
            // nothing.
            intent.putExtra(DictionaryExtras.ACTION_EXTRA, "");
            intent.putExtra(DictionaryExtras.IS_INTENT_HANDLED_EXTRA, false);
        }
    }

    @Override
    public void onPause() {
        // Mirrors onResume, where the drawer toolbar is resumed before super.onResume; here it is
        // paused before super.onPause.
        if (this.drawerToolbar != null) {
            this.drawerToolbar.onPause();
        }
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (this.drawerToolbar != null) {
            this.drawerToolbar.onPrepareMenu(menu);
        }
        this.bilingualController.prepareOptionsMenu(menu);
        return true;
    }
}
