package app.analytics.events;

import app.analytics.AnalyticsEvent;

/**
 * Событие «Открытие экрана избранных статей»
 */
public class OpenFavoritesScreenEvent extends AnalyticsEvent {

    public OpenFavoritesScreenEvent() {
        super("OPEN_FAVORITES_SCREEN");
    }
}
