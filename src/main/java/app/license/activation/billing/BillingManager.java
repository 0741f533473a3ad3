/*
 * Wraps one Google Play Billing client, shared through clientReference. connect builds the client
 * once and starts its connection, and the query, consume and purchase methods first check that the
 * client is present and ready. The client's purchase listener goes through sendResult, which
 * publishes a response code and an Intent on activityResults, so a purchase started by
 * launchPurchase ends there rather than in its listener. A disconnect clears the reference, so the
 * next connect builds a new client.
 */
package app.license.activation.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.core.util.Pair;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;

import app.activation.exceptions.ActivationException;
import app.activation.exceptions.BillingUnavailableException;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Google Play Billing client: connects, queries products, launches purchases and hands the purchase results
 * on as activity results (response code and an intent with the purchase data)
 */
public final class BillingManager implements BillingService
{
    /**
     * Extra keys of the result Intent built in sendResult.
     */
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String PURCHASE_SIGNATURE = "INAPP_DATA_SIGNATURE";

    public interface ReadyCallback
    {
        void onReady(boolean ready);
    }

    public final PublishSubject<Pair<Integer, Intent>> activityResultSubject = PublishSubject.create();
    /**
     * Read-only view of the subject; results published before a subscriber arrives are not
     * replayed to it.
     */
    public final Observable<Pair<Integer, Intent>> activityResults = activityResultSubject;
    /**
     * Null until connect runs, and again after a disconnect; the other methods read it on each
     * call.
     */
    public final AtomicReference<BillingClient> clientReference = new AtomicReference<>(null);
    public final Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Publishes the result of a purchase flow
     */
    public void sendResult(int responseCode, List<Purchase> purchases)
    {
        Intent data = new Intent();
        data.putExtra(RESPONSE_CODE, responseCode);
        // Only the first purchase's JSON and signature go into the Intent; with null or no
        // purchases it carries just the response code.
        if (purchases != null && !purchases.isEmpty())
        {
            data.putExtra(PURCHASE_DATA, purchases.get(0).getOriginalJson());
            data.putExtra(PURCHASE_SIGNATURE, purchases.get(0).getSignature());
        }
        activityResultSubject.onNext(new Pair<>(responseCode, data));
    }

    public void connect(Context context, ReadyCallback callback)
    {
        BillingClient client = clientReference.get();
        // Reuses an existing client, so repeated calls keep one purchase listener; the context is
        // only needed the first time.
        if (client == null)
        {
            client = BillingClient.newBuilder(context.getApplicationContext())
                    .setListener((result, purchases) -> sendResult(result.getResponseCode(), purchases))
                    .enablePendingPurchases()
                    .build();
            clientReference.set(client);
        }
        // An already connected client answers at once, on the caller's thread, without a second
        // connection attempt.
        if (client.isReady())
        {
            callback.onReady(true);
            return;
        }
        client.startConnection(new BillingClientStateListener()
        {
            @Override
            public void onBillingSetupFinished(BillingResult result)
            {
                // Ready only for a setup response of OK; any other code reports false.
                callback.onReady(result.getResponseCode() == BillingClient.BillingResponseCode.OK);
            }

            @Override
            public void onBillingServiceDisconnected()
            {
                // The callback is not told of the disconnect; clearing the reference makes the
                // next connect build and connect a fresh client.
                clientReference.set(null);
            }
        });
    }

    /**
     * @return the response code of the consumption
     */
    public int consume(String packageName, String purchaseToken)
    {
        BillingClient client = clientReference.get();
        if (client == null || !client.isReady())
        {
            return BillingClient.BillingResponseCode.SERVICE_DISCONNECTED;
        }
        // Starts at SERVICE_TIMEOUT, so if no answer arrives within the wait, the caller gets that
        // code.
        final AtomicInteger responseCode = new AtomicInteger(BillingClient.BillingResponseCode.SERVICE_TIMEOUT);
        final CountDownLatch latch = new CountDownLatch(1);
        client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build(), (result, token) -> {
            responseCode.set(result.getResponseCode());
            latch.countDown();
        });
        try
        {
            // Blocks the calling thread for up to 30 seconds; a timed-out await and an interrupt
            // both fall through to the current code.
            latch.await(30, TimeUnit.SECONDS);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        return responseCode.get();
    }

    public void queryProductDetails(List<String> skus, String productType, ProductDetailsResponseListener listener)
    {
        BillingClient client = clientReference.get();
        if (client == null || !client.isReady())
        {
            // Answers synchronously with SERVICE_DISCONNECTED and an empty list when no ready
            // client exists.
            listener.onProductDetailsResponse(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED).build(),
                    Collections.emptyList());
            return;
        }
        List<QueryProductDetailsParams.Product> products = new ArrayList<>(skus.size());
        for (String sku : skus)
        {
            // Every sku is queried with the same product type, so mixed types need separate calls.
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(sku).setProductType(productType).build());
        }
        client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(), listener);
    }

    /**
     * Launches the purchase flow of the sku; a failure to find the product goes to the listener, the
     * purchase result to {@link #activityResults}
     */
    public void launchPurchase(Activity activity, String sku, String productType, ProductDetailsResponseListener listener) throws ActivationException
    {
        BillingClient client = clientReference.get();
        if (client == null || !client.isReady())
        {
            // Checked before the query, so a missing client throws here instead of reaching the
            // listener as SERVICE_DISCONNECTED.
            throw new BillingUnavailableException();
        }
        queryProductDetails(Collections.singletonList(sku), productType, (result, details) -> {
            // A failed query or an unknown sku hands the query result and its list to the
            // listener.
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || details.isEmpty())
            {
                listener.onProductDetailsResponse(result, details);
                return;
            }
            ProductDetails product = details.get(0);
            BillingFlowParams.ProductDetailsParams.Builder params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(product);
            if (product.getSubscriptionOfferDetails() != null && !product.getSubscriptionOfferDetails().isEmpty())
            {
                // For a subscription, the first offer's token is used; products without offers
                // launch with none.
                params.setOfferToken(product.getSubscriptionOfferDetails().get(0).getOfferToken());
            }
            BillingResult launch = client.launchBillingFlow(activity,
                    BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(params.build())).build());
            // Only a launch that fails reaches the listener; a launch that starts reports later
            // through sendResult.
            if (launch.getResponseCode() != BillingClient.BillingResponseCode.OK)
            {
                listener.onProductDetailsResponse(launch, details);
            }
        });
    }
}
