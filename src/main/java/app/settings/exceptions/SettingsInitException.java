package app.settings.exceptions;

/**
 * The settings manager can't be initialised.
 */
public class SettingsInitException extends SettingsException {
    public SettingsInitException(String message) {
        super(message);
    }
}
