package news.manager;

/**
 * How news notifications look: their channel, icons, and the activity that a tap opens
 * (AppInitializer hands them in as app.core.news.NewsNotificationOptions).
 */
public class UrlHolder {
    public final String channelId;
    public final int smallIcon;
    public final int largeIcon;
    public final Class<?> activity;

    public UrlHolder(String channelId, int smallIcon, int largeIcon, Class<?> activity) {
        this.channelId = channelId;
        this.smallIcon = smallIcon;
        this.largeIcon = largeIcon;
        this.activity = activity;
    }
}
