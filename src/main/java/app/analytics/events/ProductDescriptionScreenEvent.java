package app.analytics.events;

import app.analytics.AnalyticsEvent;

/**
 * Событие «Переход на экран с ценами и описание продукта»
 */
public class ProductDescriptionScreenEvent extends AnalyticsEvent {

    public ProductDescriptionScreenEvent(ScreenType screenType) {
        super("PRODUCT_DESCRIPTION_AND_PRICES_SCREEN");
        params.putString("FROM", screenType.value);
    }
}
