package app.core.settings;

import com.galmefen.settings_manager.ApplicationSettings;

/**
 * The application settings that the settings manager starts from while none are stored.
 */
public class SettingsDefaults {
    public ApplicationSettings applicationSettings = new ApplicationSettings();
}
