/*
 * Plain holder pairing a HintBase with a settings manager, marked as an AnalyticsTracker listener.
 */
package app.hint;

import app.settings.SettingsManager2;

public class HintConfig implements AnalyticsTracker.Listener {

    public HintBase manager;
    public SettingsManager2 settings;
}
