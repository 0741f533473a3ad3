/*
 * Kinds of notification icon; only the small icon exists.
 */
package app.core.news;

public enum NotificationIconType {
    NOTIFICATION_SMALL_ICON
}
