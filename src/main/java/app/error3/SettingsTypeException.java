package app.error3;

/**
 * A stored value has another type than the one asked for (the settings storage's name).
 */
public class SettingsTypeException extends app.core.settings.exceptions.SettingsTypeException {
    public SettingsTypeException(String message) {
        super(message);
    }
}
