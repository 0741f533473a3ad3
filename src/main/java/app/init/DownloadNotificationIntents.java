package app.init;

import android.content.Context;

/**
 * Context that the download notifications build their intents to the main screen with
 */
public final class DownloadNotificationIntents extends AppInitState
{
    public DownloadNotificationIntents(Context context)
    {
        super(context);
    }
}
