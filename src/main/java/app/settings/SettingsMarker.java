/*
 * Empty marker interface, implemented by SettingsPlaceholder.
 */
package app.settings;

public interface SettingsMarker {
}
