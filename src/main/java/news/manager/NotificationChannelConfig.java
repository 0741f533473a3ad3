/*
 * Derives the channel id for news notifications from a NewsConfig's host options and exposes it as
 * params.channel.id.
 */
package news.manager;

/**
 * The notification channel that news notifications are posted to.
 */
public class NotificationChannelConfig {
    public final Params params;

    public NotificationChannelConfig(NewsConfig config) {
        // The id is read once, at construction; a null config.host throws NullPointerException
        // here.
        this.params = new Params(new Channel(config.host.channelId));
    }

    public static class Params {
        public final Channel channel;

        public Params(Channel channel) {
            this.channel = channel;
        }
    }

    public static class Channel {
        public final String id;

        public Channel(String id) {
            this.id = id;
        }
    }
}
