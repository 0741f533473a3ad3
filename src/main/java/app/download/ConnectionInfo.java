package app.download;

import android.app.NotificationChannel;
import android.content.Context;
import android.graphics.Bitmap;

import app.core.dictionary.download.DownloadNotificationInfo;

/**
 * Settings of the component downloads: context and notifications
 */
public class ConnectionInfo
{
    public Context context;
    public Bitmap largeIcon;
    public String channelId;
    public NotificationChannel channel;
    public DownloadNotificationInfo notificationInfo;
    /** intents of the download notifications */
    public Object intents;
}
