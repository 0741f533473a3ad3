/*
 * Whole-settings change callback; SettingsController implements it to update its cached settings.
 */
package app.settings;

import com.galmefen.settings_manager.ApplicationSettings;

public interface SettingsListener extends SettingsManager2.SettingsObserver {
    void onSettingsChanged(ApplicationSettings newSettings);
}
