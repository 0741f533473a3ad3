package app.settings;

import com.galmefen.settings_manager.ApplicationSettings;

import app.search.DictionaryScreen;

public abstract class SettingsManager {
    public abstract void applySettings(ApplicationSettings settings);
    public abstract void sendEvent(DictionaryScreen event);
    public abstract ApplicationSettings getSettings();
}
