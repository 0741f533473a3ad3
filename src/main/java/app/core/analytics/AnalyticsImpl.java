package app.core.analytics;

import app.analytics.FirebaseAnalyticsTracker;

/**
 * The analytics that the application's start sets up (AppConfig.analytics): the Firebase tracker,
 * switched on or off by the analytics setting.
 */
public class AnalyticsImpl extends FirebaseAnalyticsTracker {

    public final void applySettings(boolean enabled) {
        setEnabled(enabled);
    }
}
