/*
 * Data model of a news-feed advertisement with a start and finish date and a map of messages, each
 * with language, locale and its own URL.
 */
package app.news.core.data.model;

import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * An advertisement of the news feed, valid from its start to its finish date.
 */
public class Ad {
    public int id;
    public Date startDate;
    public Date finishDate;
    public URL url;
    /**
     * The map reference is final, but its entries can change; each AdMessage repeats the id of its
     * Ad in adId.
     */
    public final Map<String, AdMessage> messages = new HashMap<>();

    public static class AdMessage {
        public final int adId;
        public final String lang;
        public final String locale;
        public final URL url;

        public AdMessage(int adId, String lang, String locale, URL url) {
            this.adId = adId;
            this.lang = lang;
            this.locale = locale;
            this.url = url;
        }
    }
}
