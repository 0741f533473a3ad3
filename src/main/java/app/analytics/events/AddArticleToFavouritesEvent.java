/*
 * Analytics event for adding an article to favourites, with a fixed name and no parameters added.
 */
package app.analytics.events;

import app.analytics.AnalyticsEvent;

/**
 * Событие «Добавление слова в избранное»
 */
public class AddArticleToFavouritesEvent extends AnalyticsEvent {

    public AddArticleToFavouritesEvent() {
        super("ADD_ARTICLE_TO_FAVOURITES");
    }
}
