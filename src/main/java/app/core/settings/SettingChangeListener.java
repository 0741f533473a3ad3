package app.core.settings;

import app.settings.SettingValueListener;

import java.io.Serializable;

/**
 * Told of each settings value that changes, under the name the news manager gives it
 */
public interface SettingChangeListener extends SettingValueListener {
    void onSettingChanged(String key, Serializable newValue);

    @Override
    default void onValueChanged(String key, Serializable newValue) {
        onSettingChanged(key, newValue);
    }
}
