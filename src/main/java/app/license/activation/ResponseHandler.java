package app.license.activation;

import app.license.activation.billing.BillingManager;

import e.a.a.a.g_2;
import e.a.a.a.k_2;

import java.util.List;

public final class ResponseHandler implements k_2 {
    public final PlayBillingManager owner;

    public ResponseHandler(PlayBillingManager owner) {
        this.owner = owner;
    }

    @Override // e.a.a.a.k_2
    public final void a(g_2 x, List y) {
        PlayBillingManager owner = this.owner;
        int N = x.a;
        if (N != 0) {
            BillingManager billingManager = (BillingManager) owner.billingService;
            billingManager.sendResult(N, null);
        }
    }
}
