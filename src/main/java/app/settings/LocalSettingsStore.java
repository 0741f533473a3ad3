/*
 * Loads every entry of the "LocalSettings" shared preferences into an in-memory map when
 * constructed. SettingsEditor then keeps that map and the stored preferences in step on each
 * write.
 */
package app.settings;

import android.content.Context;

import app.error3.SettingsWriteException;

import java.util.HashMap;

public class LocalSettingsStore {
    public HashMap<String, String> values = new HashMap<>();

    public final SettingsStorage storage;

    public LocalSettingsStore(Context context) throws SettingsWriteException {
        storage = new PreferencesStorage(context, "LocalSettings");

        values = ((PreferencesStorage) storage).loadAll();
    }
}
