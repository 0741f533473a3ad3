package app.core.ui.mode;

import android.content.Context;

import app.util.ResourceIds;

/**
 * Mode of the user interface: the alternative (two-pane) screens are used on tablets
 */
public final class AppMode
{
    public static boolean alternative = false;

    public static void init(Context context)
    {
        alternative = context.getResources().getBoolean(ResourceIds.isTablet);
    }
}
