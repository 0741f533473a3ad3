/*
 * Concrete news manager that adds nothing of its own. Its constructor passes every argument
 * straight to NewsManager in the same order.
 */
package app.core.news;

import android.content.Context;

import app.core.selection.SelectionManager;
import app.hint.AnalyticsTracker;
import app.search.FeatureFlags;
import app.settings.SettingsManager2;

import news.manager.NewsManager;

public class NewsManagerImpl extends NewsManager {

    public NewsManagerImpl(Context context, SettingsManager2 settings, SelectionManager dictionaryListSource, AnalyticsTracker hintManager, FeatureFlags screenOpener, NewsNotificationOptions notificationOptions, String productId, Mode mode, String appId) {
        super(context, settings, dictionaryListSource, hintManager, screenOpener, notificationOptions, productId, mode, appId);
    }
}
