package app.analytics.events;

/**
 * The screen a product description was opened from (the "FROM" parameter of the event).
 */
public enum ScreenType {
    ARTICLE_TRIAL("article_trial"),
    ARTICLE_DEMO("article_demo"),
    ALL_CATALOG("all_catalog"),
    MY_DICTIONARIES("my_dictionaries");

    public final String value;

    ScreenType(String value) {
        this.value = value;
    }
}
