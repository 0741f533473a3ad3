package app.core.settings.exceptions;

import app.settings.exceptions.SettingsException;

/**
 * Settings are not loaded or a stored value can't be read (the news code's name).
 */
public class SettingsReadException extends SettingsException {
    public SettingsReadException(String message) {
        super(message);
    }
}
