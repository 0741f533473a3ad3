/*
 * Caches the ApplicationSettings of a SettingsManager2 and exposes them through the core manager
 * API. The constructor reads the settings and registers as an observer. onSettingsChanged
 * refreshes the cache and notifies refresh listeners, and applySettings forwards settings to the
 * manager.
 */
package app.settings;

import com.galmefen.settings_manager.ApplicationSettings;

import app.screen.DictionaryScreen;
import app.search.FeatureFlags;
import app.error3.SettingsReadException;
import app.error3.SettingsWriteException;

import java.util.ArrayList;
import java.util.List;

public class SettingsController extends SettingsManager implements SettingsListener {
    public final List<Refreshable> refreshListeners = new ArrayList<>();
    public final List<ErrorListener> errorListeners = new ArrayList<>();
    public final SettingsManager2 settingsManager;
    public final FeatureFlags eventSink;
    public ApplicationSettings settings;

    /**
     * Listeners are notified only when equals reports a difference. The cache then holds a new
     * object built from newSettings, not the caller's instance.
     */
    @Override
    public void onSettingsChanged(ApplicationSettings newSettings) {
        if (!settings.equals(newSettings)) {
            settings = new ApplicationSettings(newSettings);
            for (Refreshable listener : refreshListeners) {
                listener.refresh();
            }
        }
    }

    /**
     * The cache is not touched here; it changes only through onSettingsChanged. Failures reach
     * every error listener, and with none registered they are dropped.
     */
    @Override
    public void applySettings(ApplicationSettings newSettings) {
        if (!settings.equals(newSettings)) {
            try {
                settingsManager.replaceSettings(newSettings);

            } catch (SettingsReadException | SettingsWriteException ex) {
                for (ErrorListener listener : errorListeners) {
                    listener.onError(ex);
                }
            }
        }
    }

    public SettingsController(SettingsManager2 manager, FeatureFlags sink) {
        settingsManager = manager;
        eventSink = sink;

        // Reading before registering means a callback arriving during registerObserver already has
        // a non-null cache to compare against.
        settings = manager.getSettings();

        manager.registerObserver(this);
    }

    @Override
    public ApplicationSettings getSettings() {
        return new ApplicationSettings(settings);
    }

    @Override
    public void sendEvent(DictionaryScreen event) {
        if (eventSink != null) {
            eventSink.setListener(event);
        }
    }
}
