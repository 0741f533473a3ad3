package app.settings;

import android.content.Context;

import app.error3.SettingsWriteException;

import java.util.HashMap;

/**
 * The store of the persistent-scope settings; remembers whether it was written since it was created.
 */
public class PersistentStore {
    public HashMap<String, String> values;

    public final SettingsStorage storage;

    public boolean dirty;

    public PersistentStore(Context context) throws SettingsWriteException {
        storage = new PreferencesStorage(context, "PersistentSettings");

        values = ((PreferencesStorage) storage).loadAll();
        dirty = Boolean.parseBoolean(values.remove("__PersistentSettings_Dirty"));
    }
}
