package newssdk.client.shared.core.util;

/**
 * Whether the news run in test mode (the "test_mode_news" setting).
 */
public final class TestModeFlag {
    public static boolean enabled = false;

    public static void set(boolean enabled) {
        TestModeFlag.enabled = enabled;
    }
}
