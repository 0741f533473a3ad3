package app.core.settings;

import app.settings.SettingsListener;

/**
 * Told when the application settings change (the news screens' name)
 */
public interface ApplicationSettingsListener extends SettingsListener {
}
