/*
 * Presents news like its parent but replaces the notification hook with an empty method, so
 * toggling notification mode never sets the selection manager's busy flag or its listeners.
 */
package news.manager;

import app.core.selection.SelectionManager;
import app.core.settings.SettingsManager2;
import app.core.tracking.AnalyticsTracker;

public class BilingualNewsController extends NewsController {
    public BilingualNewsController(ConnectionMonitor bilingualController, SelectionManager analytics, SettingsManager2 settings, AnalyticsTracker notificationHelper) {
        super(bilingualController, analytics, settings, notificationHelper);
    }

    @Override
    public void updateNotificationState() {
    }
}
