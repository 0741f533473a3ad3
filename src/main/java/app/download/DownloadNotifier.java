/*
 * Posts and replaces Android notifications for download entries. The constructor wraps the strings
 * in a NotificationFactory and creates the notification channel once per process. notify then
 * picks between an ongoing progress notification and a dismissible finished one. Both are built by
 * buildNotification, which takes titles and text from NotificationStrings and takes icons, the
 * content intent and the channel from the factory.
 */
package app.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import app.notification.DownloadTextFormatter;

public class DownloadNotifier {

    /**
     * Static, so the channel is registered at most once per process across all notifier instances;
     * it stays false on versions before O, where channels do not exist.
     */
    public static boolean channelCreated;

    public Context context;
    public NotificationStrings strings;
    public NotificationManager notificationManager;
    public final NotificationFactory factory;

    public DownloadNotifier(Context context, NotificationStrings strings) {
        this.context = context;
        this.strings = strings;
        // The strings object must also be a DownloadTextFormatter, or this cast throws
        // ClassCastException.
        factory = new app.notification.NotificationFactory((DownloadTextFormatter) strings);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        createChannel();
    }

    private void createChannel() {
        if (channelCreated) return;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) return;
        NotificationChannel channel = ((app.notification.NotificationFactory)factory).owner.dictionaryUi.channel;
        notificationManager.createNotificationChannel(channel);
        channelCreated = true;
    }

    /**
     * Both notifications use the request's hash code, which is the hash of its key, as the id, and
     * differ only by tag; cancelling the other tag first keeps one notification per request as the
     * entry moves between ongoing and finished states.
     */
    protected void notify(DownloadEntry entry, DownloadListener.Action action) {
        // the first two states are ongoing, the next two are not expected here
        switch (entry.state.ordinal()) {
            case 0:
            case 1:
                notificationManager.cancel("complete", entry.request.hashCode());
                notificationManager.notify("active", entry.request.hashCode(), buildNotification(entry, action, true));
                break;
            case 2:
            case 3: throw new IllegalStateException();
            default: {
                // cancel any ongoing active notification
                notificationManager.cancel("active", entry.request.hashCode());
                // notify
                notificationManager.notify("complete", entry.request.hashCode(), buildNotification(entry, action, false));
            }
        }

    }

    public final Notification buildNotification(DownloadEntry entry, DownloadListener.Action action, boolean active) {
        final NotificationStrings.Part TITLE = NotificationStrings.Part.TITLE;
        final NotificationStrings.Part TEXT = NotificationStrings.Part.TEXT;
        final NotificationStrings.Part SPEED = NotificationStrings.Part.SPEED;
        final NotificationStrings.Part REMAINING = NotificationStrings.Part.REMAINING;
        final NotificationStrings.Part SUB_TEXT = NotificationStrings.Part.SUB_TEXT;
        final NotificationStrings.Part SIZE = NotificationStrings.Part.SIZE;
        Notification.Builder builder = new Notification.Builder(context);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            builder.setChannelId(((app.notification.NotificationFactory)factory).owner.dictionaryUi.channelId);

        long when = entry.parent.startTime;
        // A zero start time is filled in on the parent the first time a notification is built, so
        // later rebuilds show the same time.
        if (when == 0L) entry.parent.startTime = when = System.currentTimeMillis();
        builder.setWhen(when);
        builder.setContentIntent(((app.notification.NotificationFactory)factory).buildPendingIntent(entry, action));
        builder.setLargeIcon(((app.notification.NotificationFactory)factory).owner.dictionaryUi.largeIcon);
        builder.setContentTitle(strings.buildText(entry, TITLE));
        builder.setContentText(strings.buildText(entry, TEXT));
        builder.setOnlyAlertOnce(true);

        if (active) {
            builder.setOngoing(true);
            builder.setSmallIcon(((app.notification.NotificationFactory)factory).getIconResource(entry));
            builder.setShowWhen(false);
            if (DownloadEntry.hasKnownSize(entry)) {
                if (entry.isTransferring()) {
                    builder.setContentTitle(strings.buildText(entry, TITLE) + " (" + strings.buildText(entry, SPEED) + ")");
                }
                // Converts to double before dividing so the ratio is not truncated to zero; for
                // example, 250 of 1000 bytes gives 0.25 times 100, a progress of 25.
                builder.setProgress(100, (int) ((double)entry.downloadedBytes / entry.request.size * 100), false);
                if (entry.isTransferring()) {
                    builder.setContentInfo(strings.buildText(entry, REMAINING));
                    builder.setContentText(strings.buildText(entry, SIZE));
                }
            } else {
                // Without a known size only an indeterminate bar can be shown.
                builder.setProgress(100, 0, true);
            }
        } else {
            builder.setAutoCancel(true);
            builder.setSmallIcon(((app.notification.NotificationFactory)factory).getIconResource(entry));
            String subText = strings.buildText(entry, SUB_TEXT);
            // The sub text is optional: a null from the strings leaves it unset.
            if (subText != null) builder.setSubText(subText);
        }

        return builder.build();
    }


}
