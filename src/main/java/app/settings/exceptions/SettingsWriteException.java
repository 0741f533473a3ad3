package app.settings.exceptions;

/**
 * A value can't be written to the settings storage.
 */
public class SettingsWriteException extends app.error3.SettingsWriteException {
    public SettingsWriteException(String message) {
        super(message);
    }
}
