package app.settings;

import com.galmefen.settings_manager.ApplicationSettings;

import app.settings.exceptions.SettingsReadException;
import app.settings.exceptions.SettingsTypeException;
import app.settings.exceptions.SettingsWriteException;

import java.io.Serializable;

public abstract class SettingsManager2 {
    public interface SettingsObserver { }

    public abstract void addListener(SettingsObserver observer);
    public abstract void removeListener(SettingsObserver observer);

    public abstract ApplicationSettings getApplicationSettings();
    public abstract void save(ApplicationSettings newSettings) throws SettingsReadException, SettingsWriteException;

    public abstract<T> T load(String key, T defaultValue) throws SettingsTypeException, SettingsReadException;

    public abstract void save(String key, Serializable value, boolean persistent) throws SettingsReadException, SettingsWriteException;
}
