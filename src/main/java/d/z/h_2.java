package d.z;

import app.settings.SettingsManager2;
import app.settings.exceptions.SettingsReadException;
import app.settings.exceptions.SettingsTypeException;
import app.settings.exceptions.SettingsWriteException;

import java.io.Serializable;
import java.util.Map;

/**
 * The app's own static helpers.
 */
public final class h_2 {

    /** Reads a setting; the default when there is no settings manager or the value can't be read. */
    public static <T> T w0(SettingsManager2 settings, String key, T defaultValue) {
        if (settings != null) {
            try {
                return settings.load(key, defaultValue);
            } catch (SettingsTypeException | SettingsReadException ignored) {
            }
        }
        return defaultValue;
    }

    /** Writes a setting (persistent), ignoring a missing settings manager and write errors. */
    public static void S0(SettingsManager2 settings, String key, Serializable value) {
        if (settings != null) {
            try {
                settings.save(key, value, true);
            } catch (SettingsReadException | SettingsWriteException ignored) {
            }
        }
    }

    public static boolean d0(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
