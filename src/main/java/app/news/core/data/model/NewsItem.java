package app.news.core.data.model;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A news item of the news feed, with its message in each locale.
 */
public class NewsItem {
    public int id;
    public Date date;
    public final Map<String, NewsMessage> messages = new LinkedHashMap<>();

    public static class NewsMessage {
        public String title;
        public String locale;
        public String lang;
        public String body;
    }
}
