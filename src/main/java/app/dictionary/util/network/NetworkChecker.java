package app.dictionary.util.network;

import android.content.Context;

/**
 * The network check under the name the download controller uses
 */
public class NetworkChecker extends app.util.network.NetworkChecker
{
    public static boolean isConnected(Context context)
    {
        return isOnline(context);
    }
}
