/*
 * Observer for single-key changes; extending SettingsObserver lets it be registered with
 * SettingsManager2.
 */
package app.settings;

import java.io.Serializable;

public interface SettingValueListener extends SettingsManager2.SettingsObserver {
    void onValueChanged(String key, Serializable newValue);
}
