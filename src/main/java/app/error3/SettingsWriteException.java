package app.error3;

import app.settings.exceptions.SettingsException;

/**
 * A value can't be written to the settings storage (the settings storage's name).
 */
public class SettingsWriteException extends SettingsException {
    public SettingsWriteException(String message) {
        super(message);
    }
}
