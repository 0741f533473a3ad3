package app.core.settings;

import com.galmefen.settings_manager.ApplicationSettings;

import app.settings.SettingsManagerAPI;

/**
 * The settings manager ({@link app.settings.SettingsManager2}) under the name the news code uses
 */
public interface SettingsManager2 extends SettingsManagerAPI
{
    void registerListener(app.settings.SettingsManager2.SettingsObserver observer);

    ApplicationSettings getApplicationSettings();
}
