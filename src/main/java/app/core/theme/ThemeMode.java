package app.core.theme;

/**
 * The colour theme of the app; System follows the device's theme.
 */
public enum ThemeMode {
    Light,
    Dark,
    System
}
