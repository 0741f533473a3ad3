/*
 * Holds shared collaborators in public fields and hands out navigation objects built from them.
 * getController lazily creates one DefaultNavigationController per class name, caches it and
 * records it as the active one. getScreenOpener builds a new opener on every call. Two enum-keyed
 * maps keep the fragments and activity classes registered for each screen.
 */
package app.navigation;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.article.ColorTheme;
import app.auth.LoginController;
import app.engine.DictionaryEngine;
import app.dictionary.controller.BasePresenter;
import app.dictionary.manager.DictionaryManager2;
import app.favorites.FavoritesManager;
import app.history.HistoryDataSource;
import app.hint.AnalyticsTracker;
import app.screen.DictionaryScreen;
import app.search.FeatureFlags;
import app.search.ui.adapters.SearchManagerProvider;
import app.settings.SettingsManager2;

import news.manager.ConnectionMonitor;

import java.util.EnumMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Navigation manager for view management.
 */
public class NavigationManager {

    public DictionaryManager2 dictionaryManager;
    public LoginController startup;
    public SearchManagerProvider preferences;

    public ConnectionMonitor connection;
    public BasePresenter dictionaryHolder;
    public FavoritesManager activityLauncher;
    public DictionaryEngine navigationSettings;
    public HistoryDataSource uiSettings;
    public SettingsManager2 settingsManager;
    public AnalyticsTracker lookupHandler;

    /**
     * Cache of controllers keyed by class name; a TreeMap uses natural String ordering, so a null
     * name throws NullPointerException on lookup.
     */
    public final Map<String, NavigationController2> controllers;
    /**
     * Holds the last controller returned by getController, replaced on every call whether the
     * controller was cached or newly built.
     */
    public final AtomicReference<NavigationController2> activeController;
    public FeatureFlags navigationListener;
    public ColorTheme themeHolder;

    /**
     * Return new instance of navigation ui manager
     */
    public NavigationManager() {
        controllers = new TreeMap<>();
        activeController = new AtomicReference<>();
    }

    /**
     * A true dualController yields a ManagerDrawerItem for any className, since both inner
     * branches construct the same type; false yields a UnilingualNavigationUi. Each call creates a
     * fresh object bound to this manager.
     */
    public FeatureFlags getScreenOpener(String className, boolean dualController) {
        FeatureFlags controller = null;
        if (dualController) {
            if ("BILINGUAL_CONTROLLER".equals(className)) {
                controller = new ManagerDrawerItem(this, className);
            }
            else {
                controller = new ManagerDrawerItem(this, className);
            }
        }
        else {
            controller = new UnilingualNavigationUi(this, className);
        }

        return controller;
    }

    /**
     * Both branches pass the current field values in the same order, so each controller captures
     * the collaborators present when it is built; reassigning a field later does not change what
     * an already cached controller received.
     */
    private NavigationController2 createController(String className) {
        NavigationController2 controller = null;
        if ("BILINGUAL_CONTROLLER".equals(className)) {
            controller = new DefaultNavigationController(dictionaryManager, startup,
                                                                            preferences, connection,
                                                                            dictionaryHolder, uiSettings,
                                                                            activityLauncher, navigationSettings,
                                                                            settingsManager, lookupHandler, navigationListener);
        }
        else {
            controller = new DefaultNavigationController(dictionaryManager, startup,
                                                                            preferences, connection, dictionaryHolder,
                                                                            uiSettings, activityLauncher,
                                                                            navigationSettings, settingsManager, lookupHandler,
                                                                            navigationListener);
        }

        return controller;
    }

    /**
     * Get controller instance
     *
     * @return controller instance
     */
    public NavigationController2 getController(String className) {
        NavigationController2 controller = controllers.get(className);
        // Creates a controller only on the first request for a name; for example, two calls with
        // the same name return the same instance, built once.
        if (controller == null) {
            controller = createController(className);
            controllers.put(className, controller);
        }

        activeController.set(controller);
        return controller;
    }

    /**
     * Goes through getController, so it also caches and updates the active controller.
     */
    public NavigationController2 getNavigationManager(String className) {
        return getController(className);
    }

    /**
     * Keyed by DictionaryScreen; EnumMap rejects a null screen with NullPointerException.
     */
    public Map<DictionaryScreen, Fragment> fragmentClasses = new EnumMap<>(DictionaryScreen.class);
    public Map<DictionaryScreen, Class> activityClasses = new EnumMap<>(DictionaryScreen.class);

    public void registerScreen(DictionaryScreen screen, Fragment fragment) {
        // A null fragment is ignored, leaving any earlier registration in place; a non-null one
        // replaces it.
        if (fragment != null) {
            fragmentClasses.put(screen, fragment);
        }
    }

    public void registerActivity(DictionaryScreen screen, Class activityClass) {
        // Accepts only Activity subclasses; a null or non-activity class is dropped silently
        // without touching an existing entry.
        if (activityClass != null && Activity.class.isAssignableFrom(activityClass)) {
            activityClasses.put(screen, activityClass);
        }
    }

}
