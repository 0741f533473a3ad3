package app.error3;

/**
 * Settings are not loaded or a stored value can't be read (the settings storage's name).
 */
public class SettingsReadException extends app.core.settings.exceptions.SettingsReadException {
    public SettingsReadException(String message) {
        super(message);
    }
}
