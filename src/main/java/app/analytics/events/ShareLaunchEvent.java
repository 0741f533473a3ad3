/*
 * Builds a SHARE_LAUNCH event that has no parameters.
 */
package app.analytics.events;

import app.analytics.AnalyticsEvent;

/**
 * Событие «Запуск шаринга»
 */
public class ShareLaunchEvent extends AnalyticsEvent {

    public ShareLaunchEvent() {
        super("SHARE_LAUNCH");
    }
}
