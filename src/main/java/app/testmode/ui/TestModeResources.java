/*
 * Integer resource identifiers for test mode, fixed once the class initializes.
 */
package app.testmode.ui;

public final class TestModeResources {
    public static final int file_provider_paths = 2132017152;
    public static final int test_mode_preferences;

    static {
        test_mode_preferences = 2132017160;
    }
}
