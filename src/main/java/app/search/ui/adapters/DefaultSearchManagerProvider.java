/*
 * Builds one FtsSearchController per dictionary key on first request and caches it in controllers.
 * Every request, new or cached, marks the returned controller active. A new controller is added to
 * the dictionary presenter's listeners when the list controller is a DictionaryPresenter, and it
 * gets the current font size and highlighting before it is cached. Because the constructor
 * subscribes to the settings manager, later settings changes reach every cached controller through
 * applySettings.
 */
package app.search.ui.adapters;

import com.galmefen.engine.SlovoedEngine;
import com.galmefen.settings_manager.ApplicationSettings;

import app.audio.SoundPlayer;
import app.dictionary.controller.BasePresenter;
import app.dictionary.controller.DictionaryPresenter;
import app.dictionary.manager.DictionaryManager2;
import app.hint.AnalyticsTracker;
import app.search.FeatureFlags;
import app.settings.SettingsListener;
import app.settings.SettingsManager2;
import app.testmode.api.TestModeReporter;

/**
 * Creates the search controllers of the application and applies the settings to them.
 */
public class DefaultSearchManagerProvider extends ControllerRegistry implements SettingsListener {
    public final FeatureFlags screenOpener;
    public final AnalyticsTracker analyticsTracker;
    public final BasePresenter dictionaryListController;

    public DefaultSearchManagerProvider(DictionaryManager2 dictionaryManager, SlovoedEngine searchEngine, SoundPlayer soundPlayer,
                                        SettingsManager2 settingsManager, TestModeReporter testModeReporter, FeatureFlags screenOpener,
                                        AnalyticsTracker analyticsTracker, BasePresenter dictionaryListController) {
        super(dictionaryManager, searchEngine, soundPlayer, settingsManager, testModeReporter);
        this.screenOpener = screenOpener;
        this.analyticsTracker = analyticsTracker;
        this.dictionaryListController = dictionaryListController;
        // Registering here lets onSettingsChanged reach controllers created later too, since it
        // walks the whole cache on each change.
        settingsManager.addListener(this);
    }

    @Override
    public DictionaryController createSearchManager(String dicKey) {
        // A hit returns the existing controller unchanged, without re-applying settings; changes
        // since its creation were pushed to it by onSettingsChanged.
        DictionaryController controller = controllers.get(dicKey);
        if (controller == null) {
            FtsSearchController created = new FtsSearchController(dicKey, this, screenOpener, analyticsTracker, dictionaryListController);
            // the search follows the direction chosen in the toolbar
            if (dictionaryListController instanceof DictionaryPresenter)
                ((DictionaryPresenter) dictionaryListController).dictionaryListeners.add(created);
            // Settings are applied before the controller goes into the cache, so no cached
            // controller ever lacks the current text size and highlighting.
            applySettings(created, settingsManager.getApplicationSettings());
            controllers.put(dicKey, created);
            controller = created;
        }
        // Setting this even on a cache hit makes the last requested key the active one. For
        // example, requesting key A, then B, then A leaves A's controller active.
        activeController.set(controller);
        return controller;
    }

    @Override
    public void onSettingsChanged(ApplicationSettings newSettings) {
        // Covers only controllers already in the cache. A controller created afterwards reads the
        // settings itself in createSearchManager.
        for (DictionaryController controller : controllers.values())
            applySettings(controller, newSettings);
    }

    /**
     * Copies the entry-list font size and the highlighting flag; these are the only two settings
     * pushed to controllers.
     */
    public void applySettings(DictionaryController controller, ApplicationSettings settings) {
        controller.setTextSize(settings.getEntryListFontSize());
        controller.setHighlightEnabled(settings.isShowHighlighting());
    }
}
