/*
 * Empty marker type implemented by PreferencesStorage and SettingsEditor; callers cast to reach
 * real methods.
 */
package app.settings;

public interface  SettingsStorage {
}
