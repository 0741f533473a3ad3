package app.core.news;

/**
 * How news notifications look: their channel, icons, and the activity that a tap opens.
 */
public class NewsNotificationOptions {
    public final String channelId;
    public final int smallIcon;
    public final int largeIcon;
    public final Class<?> activity;

    public NewsNotificationOptions(String channelId, int smallIcon, int largeIcon, Class<?> activity) {
        this.channelId = channelId;
        this.smallIcon = smallIcon;
        this.largeIcon = largeIcon;
        this.activity = activity;
    }
}
