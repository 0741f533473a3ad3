package news.manager;

import app.core.selection.SelectionManager;
import app.settings.SettingsManager2;
import app.hint.AnalyticsTracker;
import app.search.FeatureFlags;

public class NewsComponents implements ConnectionMonitor.Components {

    public SettingsManager2 settings;

    public SelectionManager analytics;

    public AnalyticsTracker notificationHelper;

    public FeatureFlags networkConfig;
}
