/*
 * Mutable holder of the settings, selection, tracking and feature-flag objects, kept as public
 * fields to meet the monitor's components contract.
 */
package news.manager;

import app.core.selection.SelectionManager;
import app.core.settings.SettingsManager2;
import app.core.tracking.AnalyticsTracker;
import app.search.FeatureFlags;

public class NewsComponents implements ConnectionMonitor.Components {

    public SettingsManager2 settings;

    public SelectionManager analytics;

    public AnalyticsTracker notificationHelper;

    public FeatureFlags networkConfig;
}
