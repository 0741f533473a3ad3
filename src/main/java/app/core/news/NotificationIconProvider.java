package app.core.news;

/**
 * The app's icons for news notifications.
 */
public interface NotificationIconProvider {
}
