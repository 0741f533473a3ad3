/*
 * Creates a single ServiceLocator on first request. If SettingsProvider already has a settings
 * manager, it subscribes the locator and pushes the current settings at once. onSettingsChanged
 * turns the settings into a theme mode and puts it on themeModes only when it differs from the
 * mode last emitted.
 */
package app.services;

import com.galmefen.settings_manager.ApplicationSettings;

import app.core.theme.ThemeMode;
import app.settings.SettingsListener;
import app.settings.SettingsManager2;
import app.settings.SettingsProvider;
import app.theme.ServiceConfig;

/**
 * App-wide services. themeModes (of ServiceConfig) emits the theme to apply whenever the application settings change it.
 */
public class ServiceLocator extends ServiceConfig implements SettingsListener {
    public static ServiceLocator instance;

    /**
     * The locator is created once under the class lock. If SettingsProvider.instance is null at
     * that moment, the locator stays unsubscribed, because later calls skip this block.
     */
    public static synchronized ServiceLocator getInstance() {
        if (instance == null) {
            instance = new ServiceLocator();
            SettingsManager2 settings = SettingsProvider.instance;
            if (settings != null) {
                settings.addListener(instance);
                // This first call gives themeModes a value right away; otherwise subscribers would
                // see nothing until the next settings change.
                instance.onSettingsChanged(settings.getApplicationSettings());
            }
        }
        return instance;
    }

    @Override
    public void onSettingsChanged(ApplicationSettings settings) {
        // Following the system theme overrides the stored theme mode. For example, a stored dark
        // mode with follow-system on still yields ThemeMode.System.
        ThemeMode mode = settings.isFollowSystemTheme() ? ThemeMode.System : settings.getThemeMode();
        // BehaviorSubject.getValue returns null before any emission, so the first non-null mode is
        // always emitted. After that, equal modes are skipped.
        if (mode != themeModes.getValue()) {
            themeModes.onNext(mode);
        }
    }
}
