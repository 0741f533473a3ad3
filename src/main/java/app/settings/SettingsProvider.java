/*
 * Holds a shared SettingsManager2, which stays null until something assigns it.
 */
package app.settings;

public class SettingsProvider {
    public static SettingsManager2 instance = null;
}
