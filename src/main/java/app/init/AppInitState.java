package app.init;

import android.content.Context;

/**
 * The application context that the download notifications open the main screen with
 */
public class AppInitState
{
    public final Context context;

    public AppInitState(Context context)
    {
        this.context = context;
    }
}
