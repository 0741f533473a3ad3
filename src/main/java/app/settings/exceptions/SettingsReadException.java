package app.settings.exceptions;

/**
 * Settings are not loaded or a stored value can't be read.
 */
public class SettingsReadException extends app.error3.SettingsReadException {
    public SettingsReadException(String message) {
        super(message);
    }
}
