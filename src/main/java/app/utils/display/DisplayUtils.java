package app.utils.display;

import android.app.PendingIntent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/**
 * Properties of the device's display
 */
public final class DisplayUtils
{
    public static final boolean isTablet = Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    /** the selected row of a list stays highlighted (next to its content on a tablet) */
    public static final boolean selectionEnabled = isTablet;
    /** pending intents are filled in by their sender (a result, a notification's extras) */
    public static final int pendingIntentFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;

    public static boolean isRtl()
    {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isNightMode()
    {
        return (Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    private DisplayUtils()
    {
    }
}
