package app.auth;

import android.app.PendingIntent;

import f.a.d0.a;

public final class PendingIntentAction implements a {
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
