package app.download;

import android.app.NotificationChannel;
import android.content.Context;
import android.graphics.Bitmap;

import app.core.dictionary.download.DownloadNotificationInfo;
import app.dictionary.manager.DictionaryComponentHolder;
import app.init.AppInitState;

/**
 * Settings of the component downloads: context and notifications
 */
public class ConnectionInfo
{
    /** state of a download as the notifications show it */
    public enum ConnectionState
    {
        CONNECTING,
        DOWNLOADING,
        SUCCESSFULL,
        DEFAULT
    }

    /** the texts of a download notification */
    public enum DisplayField
    {
        TITLE,
        TEXT,
        SUB_TEXT,
        SIZE,
        REMAINING,
        SPEED
    }

    public Context context;
    public Bitmap largeIcon;
    public String channelId;
    public NotificationChannel channel;
    public DownloadNotificationInfo notificationInfo;
    /** what the download notifications open the main screen with */
    public AppInitState appState;
    /** formats the sizes of the download notifications */
    public DictionaryComponentProvider componentProvider = new DictionaryComponentHolder();
}
