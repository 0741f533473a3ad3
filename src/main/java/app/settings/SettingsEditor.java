/*
 * Writes string settings to either a local or a persistent store, updating each store's in-memory
 * map and its preferences together. Both stores are created in the constructor.
 */
package app.settings;

import android.content.Context;

import app.error3.SettingsWriteException;

public class SettingsEditor implements SettingsStorage {
    public final PersistentStore persistentStore;
    public final LocalSettingsStore localStore;

    /**
     * Chooses which store putValue writes to.
     */
    public enum SettingsScope {
        LOCAL_DATA,
        PERSISTENT_DATA
    }

    public SettingsEditor(Context context) throws SettingsWriteException {
        persistentStore = new PersistentStore(context);
        localStore = new LocalSettingsStore(context);
    }

    public void putValue(String key, String value, SettingsScope scope) {
        switch (scope) {
            case LOCAL_DATA: {
                localStore.values.put(key, value);
                ((PreferencesStorage) localStore.storage).saveValue(key, value);
                break;
            }

            case PERSISTENT_DATA: {
                // the first persistent write marks the store as modified
                if (!persistentStore.dirty) {
                    // The marker is saved once per store instance, guarded by dirty, and removed
                    // from the in-memory map so values holds only real settings.
                    persistentStore.dirty = true;
                    ((PreferencesStorage) persistentStore.storage).saveValue("__PersistentSettings_Dirty", String.valueOf(true));
                    persistentStore.values.remove("__PersistentSettings_Dirty");
                }
                // The key is written after the marker, so the preferences are flagged before they
                // hold any changed value.
                persistentStore.values.put(key, value);
                ((PreferencesStorage) persistentStore.storage).saveValue(key, value);
                break;
            }
        }
    }
}
