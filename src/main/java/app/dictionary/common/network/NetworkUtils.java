package app.dictionary.common.network;

import android.content.Context;

/**
 * The connectivity check under the name the description screen uses
 */
public class NetworkUtils extends app.dictionary.manager.NetworkUtils
{
    public static boolean isConnected(Context context)
    {
        return isNetworkAvailable(context);
    }
}
