/*
 * Class with no members whose only role is implementing SettingsMarker.
 */
package app.settings;

public class SettingsPlaceholder implements SettingsMarker {
}
