package app.analytics.events;

import app.analytics.AnalyticsEvent;

/**
 * Событие «Открытие экрана истории запросов»
 */
public class OpenHistoryScreenEvent extends AnalyticsEvent {

    public OpenHistoryScreenEvent() {
        super("OPEN_HISTORY_SCREEN");
    }
}
