// Stand-in for Android's pending activity results (Activity.createPendingResult, which Robolectric answers with null): a Robolectric shadow of Activity.
package stubs.host;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The pending result, when sent with a code, is delivered on the main thread to the activity's result (dispatchActivityResult,
 * so onActivityResult) with its request code, that code and the intent that it was made with, as Android delivers it.
 * Everything else is Robolectric's {@link ShadowActivity}. Registered in src/test/resources/robolectric.properties.
 */
@Implements(Activity.class)
public class ShadowActivityPendingResult extends ShadowActivity {
    /** the intent of each request code that the activity made a pending result for */
    private final Map<Integer, Intent> results = new HashMap<>();

    @Implementation
    protected PendingIntent createPendingResult(int requestCode, Intent data, int flags) {
        String action = "stubs.host.ACTIVITY_RESULT." + System.identityHashCode(realActivity) + "." + requestCode;
        if (results.put(requestCode, data) == null) {
            realActivity.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent sent) {
                    // getResultCode(): the code that the pending result was sent with
                    internalCallDispatchActivityResult(null, requestCode, getResultCode(), results.get(requestCode));
                }
            }, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
        }
        return PendingIntent.getBroadcast(realActivity, requestCode, new Intent(action).setPackage(realActivity.getPackageName()), flags);
    }
}
