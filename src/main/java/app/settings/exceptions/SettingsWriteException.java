package app.settings.exceptions;

/**
 * A value can't be written to the settings storage.
 */
public class SettingsWriteException extends SettingsException {
    public SettingsWriteException(String message) {
        super(message);
    }
}
