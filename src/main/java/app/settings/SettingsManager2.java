package app.settings;

import com.galmefen.settings_manager.ApplicationSettings;

import app.settings.exceptions.SettingsReadException;
import app.settings.exceptions.SettingsTypeException;
import app.settings.exceptions.SettingsWriteException;

import java.io.Serializable;

public abstract class SettingsManager2 {
    public interface SettingsObserver { }

    public abstract void registerObserver(SettingsObserver observer);
    public abstract void unregisterObserver(SettingsObserver observer);

    public abstract ApplicationSettings getSettings();
    public abstract void replaceSettings(ApplicationSettings newSettings) throws SettingsReadException, SettingsWriteException;

    public abstract<T> T load(String key, T defaultValue) throws SettingsTypeException, SettingsReadException;

    public abstract void save(String key, Serializable value, boolean persistent) throws SettingsReadException, SettingsWriteException;

    public void addListener(SettingsObserver observer) {
        registerObserver(observer);
    }

    public void registerListener(SettingsObserver observer) {
        registerObserver(observer);
    }

    public void removeListener(SettingsObserver observer) {
        unregisterObserver(observer);
    }

    public ApplicationSettings getApplicationSettings() {
        return getSettings();
    }

    public void save(ApplicationSettings newSettings) throws SettingsReadException, SettingsWriteException {
        replaceSettings(newSettings);
    }
}
