package app.utils.display;

import android.content.res.Configuration;
import android.content.res.Resources;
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
