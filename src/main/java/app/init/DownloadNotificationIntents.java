package app.init;

import android.content.Context;

/**
 * Context that the download notifications build their intents to the main screen with
 */
public final class DownloadNotificationIntents
{
    public final Context context;

    public DownloadNotificationIntents(Context context)
    {
        this.context = context;
    }
}
