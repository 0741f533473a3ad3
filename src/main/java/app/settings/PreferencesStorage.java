/*
 * Wraps one Android SharedPreferences file as settings storage. The constructor opens the file by
 * name, loadAll copies its entries into a string map, and saveValue writes one key at a time.
 * LocalSettingsStore calls loadAll once at startup, and SettingsEditor calls saveValue after
 * updating its in-memory maps.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import app.error3.SettingsWriteException;

import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

public class PreferencesStorage implements SettingsStorage {
    public final SharedPreferences preferences;

    public PreferencesStorage(Context context, String storageSuffix) throws SettingsWriteException {
        preferences = context.getSharedPreferences(storageSuffix, Context.MODE_PRIVATE/*0*/);
        // A null result becomes a checked SettingsWriteException, so construction fails instead of
        // leaving a null field.
        if (preferences == null) {
            throw new SettingsWriteException("Cant get shared preferences");
        }
    }

    /**
     * Each call builds a new map, so later edits to it don't reach the preferences. A
     * NullPointerException while reading is rethrown as SettingsWriteException.
     */
    public HashMap<String, String> loadAll() throws SettingsWriteException {
        try {
            HashMap<String, String> values = new HashMap<>();

            for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
                values.put(entry.getKey(), (String) entry.getValue());
            }

            return values;

        } catch (NullPointerException ex) {
            throw new SettingsWriteException(ex.getMessage());
        }
    }

    /**
     * Lombok's SneakyThrows lets the checked SettingsWriteException escape even though no throws
     * clause is declared.
     */
    @SneakyThrows
    public void saveValue(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (editor == null) {
            throw new SettingsWriteException("Cant edit shared preferences: editor instance is null");
        }

        // drop the old entry before writing the new value
        editor.remove(key);

        editor.putString(key, value);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a disk failure is not reported to the caller.
        editor.apply();
    }
}
