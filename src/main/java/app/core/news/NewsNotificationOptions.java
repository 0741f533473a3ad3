package app.core.news;

import news.manager.UrlHolder;

/**
 * The news notifications' channel, icons and the activity that a tap opens.
 */
public class NewsNotificationOptions extends UrlHolder {

    public NewsNotificationOptions(String channelId, int smallIcon, int largeIcon, Class<?> activity) {
        super(channelId, smallIcon, largeIcon, activity);
    }
}
