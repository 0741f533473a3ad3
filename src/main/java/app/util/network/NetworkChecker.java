package app.util.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import app.dictionary.manager.NetworkUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The network's state, and the listeners that wait for it: they are told each time the device is online again, while
 * a connectivity receiver is registered for them
 */
public class NetworkChecker extends NetworkUtils
{
    public interface Listener
    {
        void onNetworkAvailable();
    }

    public static final Set<Listener> listeners = new HashSet<>();
    public static BroadcastReceiver receiver;

    public static boolean isOnline(Context context)
    {
        return isNetworkAvailable(context);
    }

    /**
     * Registers the connectivity receiver while there are listeners, and unregisters it when there are none (call it
     * holding the lock of {@link #listeners})
     */
    public static void updateReceiver(Context context)
    {
        Context appContext = context.getApplicationContext();
        if (!listeners.isEmpty() && receiver == null)
        {
            receiver = new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context, Intent intent)
                {
                    if (isOnline(context))
                    {
                        ArrayList<Listener> waiting;
                        synchronized (listeners)
                        {
                            waiting = new ArrayList<>(listeners);
                        }
                        for (Listener listener : waiting)
                        {
                            listener.onNetworkAvailable();
                        }
                    }
                }
            };
            appContext.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        else if (listeners.isEmpty() && receiver != null)
        {
            appContext.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
