package app.settings;

import com.galmefen.settings_manager.ApplicationSettings;

import app.error3.SettingsReadException;
import app.error3.SettingsWriteException;

import java.io.Serializable;

public abstract class SettingsManager2 {
    public interface SettingsObserver { }

    public abstract void registerObserver(SettingsObserver observer);
    public abstract void unregisterObserver(SettingsObserver observer);

    public abstract ApplicationSettings getSettings();
    public abstract void replaceSettings(ApplicationSettings newSettings) throws SettingsReadException, SettingsWriteException;

    public abstract<T> T getValue(String key, T defaultValue);

    public abstract void storeValue(String key, Serializable value, boolean persistent);
}
