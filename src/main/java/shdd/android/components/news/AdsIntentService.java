/*
 * Runs queued work through the shared NewsClient: "update_alarm" triggers reload, then
 * "check_news" or "alarm" triggers checkNews. Both can run for one intent, reload first.
 */
package shdd.android.components.news;

import android.content.Intent;

import lib.support.work.WorkIntentService;

import newssdk.client.shared.core.NewsClient;

public class AdsIntentService extends WorkIntentService {

    @Override
    protected void onHandleWork(Intent intent) {
        NewsClient client = NewsClient.getInstance();
        if (intent.getBooleanExtra("update_alarm", false)) {
            client.reload(this);
        }
        if (intent.getBooleanExtra("check_news", false) || intent.getBooleanExtra("alarm", false)) {
            // Intents from AdsAlarmReceiver set only "alarm", so they reach checkNews with true.
            client.checkNews(this, intent.getBooleanExtra("alarm", false));
        }
    }
}
