package app.core.news;

import app.core.selection.SelectionManager;
import app.hint.AnalyticsTracker;
import app.search.FeatureFlags;
import app.settings.SettingsManager2;

import news.manager.NewsManager;

/**
 * What the news manager is built from (AppInitializer fills it in).
 */
public class NewsManagerBuilder implements NewsManager.Builder {
    public SettingsManager2 settingsManager;
    public SelectionManager dictionaryListSource;
    public AnalyticsTracker offlineManager;
    public FeatureFlags screenOpener;
}
