package app.core.settings.exceptions;

import app.settings.exceptions.SettingsException;

/**
 * A stored value has another type than the one asked for (the news code's name).
 */
public class SettingsTypeException extends SettingsException {
    public SettingsTypeException(String message) {
        super(message);
    }
}
