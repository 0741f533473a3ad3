package app.settings;

import app.settings.exceptions.SettingsReadException;
import app.settings.exceptions.SettingsTypeException;
import app.settings.exceptions.SettingsWriteException;

import java.io.Serializable;

/**
 * The settings as the account code reads and writes them: get and put are load and save of the settings manager
 */
public interface SettingsManagerAPI
{
    <T> T load(String key, T defaultValue) throws SettingsTypeException, SettingsReadException;

    void save(String key, Serializable value, boolean persistent) throws SettingsReadException, SettingsWriteException;

    default <T> T get(String key, T defaultValue) throws SettingsTypeException, SettingsReadException
    {
        return load(key, defaultValue);
    }

    default void put(String key, Serializable value, boolean persistent) throws SettingsReadException, SettingsWriteException
    {
        save(key, value, persistent);
    }
}
