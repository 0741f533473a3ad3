package app.settings.exceptions;

/**
 * The stored value has another type than the one asked for.
 */
public class SettingsTypeException extends app.error3.SettingsTypeException {
    public SettingsTypeException(String message) {
        super(message);
    }
}
