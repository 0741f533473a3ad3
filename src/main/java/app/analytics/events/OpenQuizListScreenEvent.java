package app.analytics.events;

import app.analytics.AnalyticsEvent;

/**
 * Событие «Открытие экрана со списком викторин»
 */
public class OpenQuizListScreenEvent extends AnalyticsEvent {

    public OpenQuizListScreenEvent() {
        super("OPEN_QUIZ_LIST_SCREEN");
    }
}
