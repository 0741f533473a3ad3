package app.analytics.events;

import app.analytics.AnalyticsEvent;

/**
 * Событие «Нажатие кнопки перехода на экран новостей»
 */
public class OpenNewsScreenEvent extends AnalyticsEvent {

    public OpenNewsScreenEvent() {
        super("OPEN_NEWS_SCREEN");
    }
}
