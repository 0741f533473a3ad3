/*
 * Runnable that acknowledges one purchase, by its token, through the billing client that
 * BillingManager currently holds.
 */
package app.license.activation.billing;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;

/**
 * Acknowledges a purchase (Google Play refunds purchases left unacknowledged)
 */
public final class AcknowledgeTask implements Runnable
{
    public final BillingManager manager;
    public final String purchaseToken;

    public AcknowledgeTask(BillingManager manager, String purchaseToken)
    {
        this.manager = manager;
        this.purchaseToken = purchaseToken;
    }

    @Override
    public void run()
    {
        BillingClient client = manager.clientReference.get();
        // Does nothing when no client is held or the client is not connected; the
        // acknowledgement's result is not handled.
        if (client != null && client.isReady())
        {
            client.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build(), result -> {
            });
        }
    }
}
