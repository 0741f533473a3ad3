/*
 * Listener passed to launchPurchase. It forwards any non-zero response code from a product details
 * reply to the owner's BillingManager through sendResult; a zero code sends nothing, and the
 * product list is never read.
 */
package app.license.activation;

import app.license.activation.billing.BillingManager;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.List;

public final class ResponseHandler implements ProductDetailsResponseListener {
    public final PlayBillingManager owner;

    public ResponseHandler(PlayBillingManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onProductDetailsResponse(BillingResult x, List y) {
        PlayBillingManager owner = this.owner;
        int N = x.getResponseCode();
        if (N != 0) {
            BillingManager billingManager = (BillingManager) owner.billingService;
            billingManager.sendResult(N, null);
        }
    }
}
