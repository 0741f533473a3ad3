/*
 * Maps the core manager's setApplicationSettings and getApplicationSettings onto the abstract
 * applySettings and getSettings. Subclasses such as SettingsController implement these, together
 * with sendEvent.
 */
package app.settings;

import com.galmefen.settings_manager.ApplicationSettings;

import app.screen.DictionaryScreen;

public abstract class SettingsManager extends app.core.settings.SettingsManager {
    public abstract void applySettings(ApplicationSettings settings);
    public abstract void sendEvent(DictionaryScreen event);
    public abstract ApplicationSettings getSettings();

    @Override
    public void setApplicationSettings(ApplicationSettings settings) {
        applySettings(settings);
    }

    @Override
    public ApplicationSettings getApplicationSettings() {
        return getSettings();
    }
}
