/*
 * Abstract settings backend. Subclasses supply observer registration, whole-settings replacement
 * and per-key load and save, and the concrete methods here are aliases. addListener,
 * registerListener and registerNotifier forward to registerObserver; removeListener and
 * unregisterNotifier forward to unregisterObserver. replaceSettings throws the app.error3
 * exceptions, while load and save use the app.settings.exceptions types.
 */
package app.settings;

import com.galmefen.settings_manager.ApplicationSettings;

import app.error3.SettingsReadException;
import app.error3.SettingsWriteException;
import app.settings.exceptions.SettingsTypeException;

import java.io.Serializable;

public abstract class SettingsManager2 implements app.core.settings.SettingsManager2 {
    /**
     * An empty marker type lets any observer kind, such as SettingsListener or
     * SettingValueListener, be registered through one method.
     */
    public interface SettingsObserver { }

    public abstract void registerObserver(SettingsObserver observer);
    public abstract void unregisterObserver(SettingsObserver observer);

    public abstract ApplicationSettings getSettings();
    public abstract void replaceSettings(ApplicationSettings newSettings) throws SettingsReadException, SettingsWriteException;

    public abstract<T> T load(String key, T defaultValue) throws SettingsTypeException, app.settings.exceptions.SettingsReadException;

    public abstract void save(String key, Serializable value, boolean persistent) throws app.settings.exceptions.SettingsReadException,
            app.settings.exceptions.SettingsWriteException;

    public abstract void save(ApplicationSettings newSettings) throws app.settings.exceptions.SettingsReadException,
            app.settings.exceptions.SettingsWriteException;

    public void addListener(SettingsObserver observer) {
        registerObserver(observer);
    }

    public void registerListener(SettingsObserver observer) {
        registerObserver(observer);
    }

    public void removeListener(SettingsObserver observer) {
        unregisterObserver(observer);
    }

    public void registerNotifier(SettingsObserver observer) {
        registerObserver(observer);
    }

    public void unregisterNotifier(SettingsObserver observer) {
        unregisterObserver(observer);
    }

    public ApplicationSettings getApplicationSettings() {
        return getSettings();
    }
}
