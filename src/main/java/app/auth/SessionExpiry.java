/*
 * Keeps a process-wide flag recording that the signed-out prompt's listener has run, plus an
 * optional callback to run at that moment. The listener is registered when the class is first
 * loaded, under the same key string that showExpiredSnackbar passes, so the two strings must stay
 * equal.
 */
package app.auth;

import android.content.Context;

import com.galmefen.utils_slovoed_ui_common.activities.SnackbarActivity;

import app.resources2.StringIds;

public class SessionExpiry
{
    public static boolean expired = false;
    public static Runnable expiredCallback = null;

    static
    {
        SnackbarActivity.b listener = (context, bundle) ->
        {
            expired = true;
            if (expiredCallback != null)
            {
                expiredCallback.run();
            }
        };
        SnackbarActivity.f.put("com.galmefen.navigation_manager.BaseNavigationUi.TOKEN_EXPIRED_SNACKBAR_ACTIVITY_KEY",
                               listener);
    }

    public static void showExpiredSnackbar(Context context)
    {
        SnackbarActivity.a(context,
                           context.getString(StringIds.navigation_manager_you_have_been_signed_out),
                           context.getString(StringIds.navigation_manager_sign_in),
                           true,
                           "com.galmefen.navigation_manager.BaseNavigationUi.TOKEN_EXPIRED_SNACKBAR_ACTIVITY_KEY",
                           null);
    }

    public static boolean isExpired()
    {
        return expired;
    }

    public static void clearExpired()
    {
        // Only clearExpired resets the flag; the listener only ever sets it.
        expired = false;
    }
}
