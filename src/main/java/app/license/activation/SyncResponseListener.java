/*
 * Bridges the asynchronous purchases query to a thread blocked on the latch. The callback stores
 * the response code and purchase list in the caller's shared references, then counts the latch
 * down.
 */
package app.license.activation;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public final class SyncResponseListener implements PurchasesResponseListener {
    public final AtomicReference responseCode;
    public final AtomicReference purchases;
    public final CountDownLatch latch;

    public SyncResponseListener(AtomicReference r, AtomicReference p, CountDownLatch l) {
        responseCode = r;
        purchases = p;
        latch = l;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult result, List list) {
        responseCode.set(result.getResponseCode());
        purchases.set(list);
        // The countdown comes last, so a caller released by the latch already sees both values
        // set.
        latch.countDown();
    }
}
