package app.settings.exceptions;

/**
 * Base of the settings manager exceptions.
 */
public class SettingsException extends Exception {
    public SettingsException(String message) {
        super(message);
    }
}
