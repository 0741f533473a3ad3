package app.download;

import android.app.PendingIntent;

public interface NotificationFactory {
    /** small icon of the download's notification */
    int getIconResource(DownloadEntry entry);

    /** what tapping the download's notification opens */
    PendingIntent buildPendingIntent(DownloadEntry entry, DownloadListener.Action action);
}
