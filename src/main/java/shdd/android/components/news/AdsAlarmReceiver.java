/*
 * Forwards each received broadcast to AdsIntentService as queued background work, marking the
 * intent with the "alarm" extra set to true.
 */
package shdd.android.components.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lib.support.work.WorkIntentService;

public class AdsAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent currentIntent = new Intent(context, AdsIntentService.class);
        WorkIntentService.enqueueWork(context, AdsIntentService.class, 2773, currentIntent.putExtra("alarm", true));
    }
}
