/*
 * Static helpers: a connectivity check, a shared string-array map, and a two-argument function
 * interface.
 */
package app.dictionary.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashMap;

public class NetworkUtils {
    /**
     * All callers share this map through a static field, and HashMap does no synchronization of
     * its own.
     */
    public static HashMap<String, String[]> cache = new HashMap<>(10);

    public static boolean isNetworkAvailable(Context context) {
        boolean connected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when there is no ConnectivityManager or no active network.
        if (connectivityManager != null) {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            if (activeNetwork != null) {
                connected = activeNetwork.isConnected();
            }
        }
        return connected;
    }

    public interface TwoArgFunction<T1, T2, R> {
        R apply(T1 t1, T2 t2);
    }
}
