/*
 * Keeps each setting as a Java-serialized, Base64-encoded string in every configured storage, and
 * holds an in-memory ApplicationSettings that loadSettings fills at construction and save
 * replaces. Storage access and the held value are guarded by lock, and observers are called after
 * the lock is released. SettingsListener observers get a copy of each saved ApplicationSettings;
 * SettingValueListener observers get the key and value from either save. read takes the first
 * storage that has a key, and write puts the same text into all of them.
 */
package com.galmefen.settings_manager;

import android.content.Context;
import android.util.Base64;

import app.core.settings.SettingsDefaults;
import app.search.FeatureFlags;
import app.settings.SettingValueListener;
import app.settings.SettingsEditor;
import app.settings.SettingsListener;
import app.settings.SettingsManager;
import app.settings.SettingsManager2;
import app.settings.SettingsStorage;
import app.settings.exceptions.SettingsInitException;
import app.settings.exceptions.SettingsReadException;
import app.settings.exceptions.SettingsTypeException;
import app.settings.exceptions.SettingsWriteException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The settings manager: keeps each value serialized in the settings storages (local or persistent scope)
 * and tells the registered listeners about every change.
 */
public class BaseSettingsManager extends SettingsManager2 {
    public static final String APPLICATION_SETTINGS_KEY = "com.galmefen.settings_manager.ApplicationSettings";

    /** The application settings in use */
    public static class ApplicationSettingsHolder {
        public ApplicationSettings values;
    }

    /**
     * Guards every storage read and write together with the held ApplicationSettings.
     */
    public final Object lock = new Object();
    public final Map<String, SettingsManager> controllers = new HashMap<>();
    public final AtomicReference<SettingsManager> activeController = new AtomicReference<>();
    public FeatureFlags screenOpener;
    public final ApplicationSettingsHolder applicationSettings = new ApplicationSettingsHolder();
    public final SettingsStorage[] storages;
    public final SettingsDefaults defaults;
    /**
     * Copy-on-write, so the notify loops iterate a snapshot, and an observer may register or
     * unregister from inside a callback.
     */
    public final List<SettingsObserver> listeners = new CopyOnWriteArrayList<>();

    public BaseSettingsManager(Context context, SettingsStorage[] storages, SettingsDefaults defaults) throws SettingsInitException {
        this.storages = storages;
        this.defaults = defaults;
        // Without a storage, read would return null for every key and write would store nothing.
        if (storages.length == 0) {
            throw new SettingsInitException("No settings storage");
        }
        try {
            // Read and type failures are rewrapped with only their message, so the caller cannot
            // see the original exception type.
            loadSettings();
        } catch (SettingsReadException | SettingsTypeException ex) {
            throw new SettingsInitException(ex.getMessage());
        }
    }

    /**
     * (Re)reads the application settings from the storages; the defaults apply when none are stored.
     */
    public void loadSettings() throws SettingsReadException, SettingsTypeException {
        synchronized (lock) {
            Serializable stored = read(APPLICATION_SETTINGS_KEY);
            // A stored value of another class makes loading fail rather than falling back to the
            // defaults.
            if (stored != null && !(stored instanceof ApplicationSettings)) {
                throw new SettingsTypeException(APPLICATION_SETTINGS_KEY + ": " + stored.getClass().getName());
            }
            // The defaults are copied, so refresh never changes defaults.applicationSettings or
            // DEFAULT; the MyView object is still shared through the copy constructor.
            ApplicationSettings settings = stored != null ? (ApplicationSettings) stored
                    : new ApplicationSettings(defaults != null ? defaults.applicationSettings : ApplicationSettings.DEFAULT);
            // Clamps stored sizes back into range, so a stored list font size of 40 is held as 30.
            settings.refresh();
            applicationSettings.values = settings;
        }
    }

    @Override
    public void registerObserver(SettingsObserver observer) {
        // An observer that is already present is skipped, so registering it twice does not deliver
        // each change twice.
        if (!listeners.contains(observer)) {
            listeners.add(observer);
        }
    }

    @Override
    public void unregisterObserver(SettingsObserver observer) {
        listeners.remove(observer);
    }

    @Override
    public ApplicationSettings getSettings() {
        synchronized (lock) {
            // Returns a copy, so callers can edit it and pass it to save without changing the held
            // value.
            return new ApplicationSettings(applicationSettings.values);
        }
    }

    @Override
    public void replaceSettings(ApplicationSettings newSettings) throws SettingsReadException, SettingsWriteException {
        save(newSettings);
    }

    @Override
    public void save(ApplicationSettings newSettings) throws SettingsReadException, SettingsWriteException {
        // Copies first, so the caller's object is neither stamped nor held; later edits to it do
        // not reach the stored state.
        ApplicationSettings saved = new ApplicationSettings(newSettings);
        synchronized (lock) {
            saved.timestamp = System.currentTimeMillis();
            // Always written in persistent scope; if write throws, values keeps the previous
            // settings because the assignment below is skipped.
            write(APPLICATION_SETTINGS_KEY, saved, true);
            applicationSettings.values = saved;
        }
        // Runs outside the lock, so listeners are called without holding it; each listener gets
        // its own copy.
        for (SettingsObserver listener : listeners) {
            if (listener instanceof SettingsListener) {
                ((SettingsListener) listener).onSettingsChanged(new ApplicationSettings(saved));
            }
        }
        // After all SettingsListener calls, value listeners get the held instance itself under the
        // settings key.
        notifyValueChanged(APPLICATION_SETTINGS_KEY, saved);
    }

    /**
     * Returns the value stored under the key, or the default when there is none. An array is returned
     * as an array of the default's type when its elements fit it.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> T load(String key, T defaultValue) throws SettingsTypeException, SettingsReadException {
        Serializable value;
        synchronized (lock) {
            value = read(key);
        }
        // Nothing stored returns the default, a null default returns whatever is stored without a
        // check, and a value of the default's class is returned as it is.
        if (value == null || defaultValue == null || defaultValue.getClass().isInstance(value)) {
            return value != null ? (T) value : defaultValue;
        }
        // An array default is the only other way through: a stored Object[] {"a", null} with a
        // String[] default becomes a new String[] {"a", null}; a non-null element of another class
        // fails, and the error names that class.
        Class<?> component = defaultValue.getClass().getComponentType();
        if (component != null && value instanceof Object[]) {
            Object[] items = (Object[]) value;
            Object typed = Array.newInstance(component, items.length);
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null && !component.isInstance(items[i])) {
                    throw new SettingsTypeException(key + ": " + items[i].getClass().getName());
                }
                Array.set(typed, i, items[i]);
            }
            return (T) typed;
        }
        // Nothing matched, e.g. an Integer stored where a String default is given; the error names
        // the stored class.
        throw new SettingsTypeException(key + ": " + value.getClass().getName());
    }

    @Override
    public void save(String key, Serializable value, boolean persistent) throws SettingsReadException, SettingsWriteException {
        // Only the write is locked; observers are told after the lock is released.
        synchronized (lock) {
            write(key, value, persistent);
        }
        notifyValueChanged(key, value);
    }

    public void notifyValueChanged(String key, Serializable value) {
        for (SettingsObserver listener : listeners) {
            if (listener instanceof SettingValueListener) {
                ((SettingValueListener) listener).onValueChanged(key, value);
            }
        }
    }

    public Serializable read(String key) throws SettingsReadException {
        for (SettingsStorage storage : storages) {
            // Every storage must be a SettingsEditor, or this cast fails.
            SettingsEditor editor = (SettingsEditor) storage;
            // Within one storage the local scope wins over the persistent one for the same key,
            // and the first storage that has either wins over the later ones.
            String text = editor.localStore.values.get(key);
            if (text == null) {
                text = editor.persistentStore.values.get(key);
            }
            if (text != null) {
                // Decodes the Base64 text that write produces and deserializes it; a corrupt
                // string or a class that cannot be found becomes SettingsReadException.
                try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
                    return (Serializable) in.readObject();
                } catch (IOException | ClassNotFoundException ex) {
                    throw new SettingsReadException(key + ": " + ex.getMessage());
                }
            }
        }
        // No storage holds the key; load and loadSettings treat null as nothing stored.
        return null;
    }

    public void write(String key, Serializable value, boolean persistent) throws SettingsWriteException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Serializes once before any storage is touched, so a serialization failure leaves every
        // storage unchanged.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (IOException ex) {
            throw new SettingsWriteException(key + ": " + ex.getMessage());
        }
        String text = Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        // The same text goes to every storage in the chosen scope, so read finds it in whichever
        // storage comes first.
        for (SettingsStorage storage : storages) {
            ((SettingsEditor) storage).putValue(key, text, persistent ? SettingsEditor.SettingsScope.PERSISTENT_DATA : SettingsEditor.SettingsScope.LOCAL_DATA);
        }
    }
}
