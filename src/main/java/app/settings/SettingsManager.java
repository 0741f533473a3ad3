package app.settings;

import com.galmefen.settings_manager.ApplicationSettings;

import app.screen.DictionaryScreen;

public abstract class SettingsManager {
    public abstract void setApplicationSettings(ApplicationSettings settings);
    public abstract void sendEvent(DictionaryScreen event);
    public abstract ApplicationSettings getApplicationSettings();
}
