package app.core.settings;

import com.galmefen.settings_manager.ApplicationSettings;

/**
 * The application settings as the settings screens read and change them
 */
public abstract class SettingsManager {
    public abstract void setApplicationSettings(ApplicationSettings settings);

    public abstract ApplicationSettings getApplicationSettings();
}
