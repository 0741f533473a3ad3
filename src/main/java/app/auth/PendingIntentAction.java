/*
 * RxJava Action that sends its PendingIntent with result code 0 when run, ignoring a cancelled
 * intent.
 */
package app.auth;

import android.app.PendingIntent;

import io.reactivex.functions.Action;

public final class PendingIntentAction implements Action {
    public final PendingIntent intent;

    @Override
    public final void run() {
        try {
            intent.send(0);
        } catch (PendingIntent.CanceledException ignored) { }
    }

    public PendingIntentAction(PendingIntent intent) {
        this.intent = intent;
    }
}
