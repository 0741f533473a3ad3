/*
 * Implements an activation provider on the Android billing client: it verifies signed purchase
 * intents, launches purchase flows, lists purchasable features with their prices, and reports
 * features granted by existing purchases. Each operation first asks the BillingManager in
 * billingService to connect and continues inside the connect callback; queryFeatures and
 * consumePurchase then move their work to a new thread. On that thread, the asynchronous billing
 * queries are turned into blocking calls by a CountDownLatch that waits at most five seconds, with
 * results handed back through atomic holders. The featureKeys set is read by every operation and
 * links SKU ids to product types and features. Results reach callers through callbacks or
 * BillingManager.sendResult, not through return values.
 */
package app.license.activation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.galmefen.license_manager_api.LicenseFeature;
import com.galmefen.license_manager_api.PeriodShdd;
import com.galmefen.license_manager_api.Purchase;
import com.galmefen.license_manager_api.SKU;

import app.activation.ActivationProvider;
import app.activation.exceptions.ActivationException;
import app.activation.exceptions.BillingUnavailableException;
import app.activation.exceptions.ItemAlreadyOwnedException;
import app.activation.exceptions.ItemNotOwnedException;
import app.activation.exceptions.ItemUnavailableException;
import app.activation.exceptions.UserCanceledException;
import app.license.activation.billing.AcknowledgeTask;
import app.license.activation.billing.BillingManager;
import app.license.activation.billing.BillingResponse;
import app.license.activation.billing.BillingService;
import app.license.activation.billing.FeatureCatalog;
import app.license.activation.billing.ProductInfo;
import app.settings.SettingsManager2;
import app.utils.network.NetworkChecker;

import androidx.core.util.Pair;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryPurchasesParams;

import io.reactivex.Observable;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Currency;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayBillingManager implements ActivationProvider {
    /**
     * RSA key for checking purchase signatures. It is null when the key string could not be turned
     * into a key, and then parsePurchase never returns a purchase.
     */
    public final PublicKey publicKey;
    /**
     * Caller-supplied SKU mapping. launchPurchaseFlow scans it for a SKU's product type, and
     * queryFeatures builds its FeatureCatalog from it.
     */
    public final Set<FeatureKey> featureKeys;

    public final BillingService billingService;

    /**
     * Caches the package name after the first getPackageName call and also serves as the lock for
     * filling it.
     */
    public final LazyValue<String> packageNameHolder = new LazyValue<>();

    public static class LazyValue<E> {
        public E value = null;
    }


    /**
     * The key string is Base64 of an X.509-encoded RSA public key. A key spec that cannot be built
     * is swallowed, which leaves publicKey null.
     */
    public PlayBillingManager(String base64ApplicationKey, Set<FeatureKey> featureKeys) {
        BillingService billingService = new BillingManager();

        PublicKey tempPublicKey = null;
        try {
            byte[] decodedKey = Base64.decode(base64ApplicationKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");

            if (decodedKey != null && keyFactory != null)
                tempPublicKey = keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
        }
        publicKey = tempPublicKey;

        this.featureKeys = featureKeys;

        this.billingService = billingService;
    }


    @Override
    public Observable<Pair<Integer, Intent>> activityResults() {
        // The cast requires billingService to be a BillingManager; the constructor always creates
        // one, and the field is final.
        return ((BillingManager) this.billingService).activityResults;
    }

    @Override
    public Purchase parsePurchase(Intent intent, int requestCode) throws BillingUnavailableException,
            ItemAlreadyOwnedException, ItemNotOwnedException, ItemUnavailableException, UserCanceledException {
        // A non-zero request code with extras means the intent carries a billing response. check()
        // on RESPONSE_CODE (-1 when absent) may throw one of the declared exceptions before any
        // purchase data is read.
        if (requestCode != 0 && intent.getExtras() != null) {
            BillingResponse billingMappedResultCode = new BillingResponse(intent.getExtras().getInt("RESPONSE_CODE", -1));
            billingMappedResultCode.check();
        }

        String signedData = intent.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = intent.getStringExtra("INAPP_DATA_SIGNATURE");

        // Missing data or a missing signature is not an error; the caller simply gets null.
        if (signedData == null || signature == null) {
            return null;
        }

        // without a public key no purchase can be verified
        boolean verifyResult = false;
        if (publicKey != null) {
            try {
                byte[] decodedSignature = Base64.decode(signature, Base64.DEFAULT);
                Signature sig = Signature.getInstance("SHA1withRSA");
                sig.initVerify(publicKey);
                // The signature covers the bytes of the INAPP_PURCHASE_DATA string exactly as
                // received, so verification happens before any parsing. A malformed Base64
                // signature surfaces as IllegalArgumentException and counts as a failed check.
                sig.update(signedData.getBytes());
                verifyResult = sig.verify(decodedSignature);
            } catch (NoSuchAlgorithmException | InvalidKeyException | SignatureException | IllegalArgumentException e) {
                verifyResult = false;
            }
        }

        Purchase purchase = null;
        // Only verified data becomes a Purchase. A JSONException leaves purchase null, so null
        // covers unsigned, unverifiable and unreadable data alike.
        if (verifyResult) {
            try {
                purchase = d.z.h_2.T(signedData);
            } catch (JSONException ignore) {
            }
        }

        return purchase;
    }

    @Override
    public Purchase startPurchase(Activity activity, SKU sku, String payload) {
        ((BillingManager) this.billingService).connect(activity, ready -> launchPurchaseFlow(sku, activity, ready));
        // Always returns null. The flow starts asynchronously in launchPurchaseFlow once connect
        // reports readiness, and its outcome is not returned here.
        return null;
    }

    /**
     * The name is read from the first context passed in and then served from the cache. The lock
     * keeps concurrent first calls from both writing the holder.
     */
    public final String getPackageName(Context context) {
        LazyValue<String> holder = this.packageNameHolder;
        synchronized (holder) {
            if (holder.value == null) {
                holder.value = context.getPackageName();
            }
            return holder.value;
        }
    }

    /**
     * Receives the readiness flag from connect. When the connection is not ready, the default code
     * 2 goes out through sendResult. Otherwise the product type comes from the first FeatureKey
     * whose sku matches, defaulting to IN_APP, and launchPurchase is called with a
     * ResponseHandler. A successful launch returns early, so nothing is sent from here.
     */
    public void launchPurchaseFlow(SKU sku, Activity activity, boolean billingServiceSuccess) {
        // billing response codes
        int result = 2;
        if (billingServiceSuccess) {
            try {
                ProductType type = ProductType.IN_APP;
                // Set iteration order decides which type wins if the same SKU id is listed under
                // both types.
                for (FeatureKey key : featureKeys) {
                    if (sku.getId().equals(key.sku)) {
                        type = key.type;
                        break;
                    }
                }

                ((BillingManager) this.billingService).launchPurchase(activity, sku.getId(), type.toString(), new ResponseHandler(this));
                return;
            } catch (ActivationException e) {
                // While online, a failed launch is mapped to a code by exception type; for
                // example, ItemAlreadyOwnedException gives 7. Other ActivationException types keep
                // 2, and being offline replaces every case with -1.
                if (NetworkChecker.isOnline(activity)) {
                    if (e instanceof BillingUnavailableException) {
                        result = 3;
                    } else if (e instanceof ItemAlreadyOwnedException) {
                        result = 7;
                    } else if (e instanceof ItemUnavailableException) {
                        result = 4;
                    } else if (e instanceof ItemNotOwnedException) {
                        result = 8;
                    } else if (e instanceof UserCanceledException) {
                        result = 1;
                    }
                } else {
                    result = -1;
                }
            }
        }


        ((BillingManager) this.billingService).sendResult(result, null);
    }

    /**
     * Connects, then on a worker thread builds a FeatureCatalog from featureKeys and the already
     * activated features. It loads priced in-app and subscription features, then appends features
     * granted by existing purchases. A connection that is not ready reports
     * BillingUnavailableException to q at once.
     */
    @Override
    public void queryFeatures(Context context, Collection<LicenseFeature> activatedFeatures, final ActivationProvider.QueryCallback q) {
        ((BillingManager) this.billingService).connect(context, ready -> {
            if (ready) {
                new Thread(() -> {
                    final ProductType SUBSCRIBE = ProductType.SUBSCRIBE;
                    final ProductType IN_APP = ProductType.IN_APP;
                    try {
                        // The catalog is built fresh for every query, so it reflects the
                        // activatedFeatures passed in this call.
                        FeatureCatalog features =
                                new FeatureCatalog(featureKeys, activatedFeatures);

                        final String packageName = PlayBillingManager.this.getPackageName(context);

                        ArrayList<LicenseFeature> allFeatures = new ArrayList<>();
                        try {
                            allFeatures.addAll(loadFeatures(features, this.billingService, IN_APP));
                            allFeatures.addAll(loadFeatures(features, this.billingService, SUBSCRIBE));

                            // If neither product type yields a priced product, the exception goes
                            // to the outer catch: purchases are skipped and q receives the error.
                            if (allFeatures.isEmpty()) {
                                throw new ItemUnavailableException();
                            }
                        } catch (BillingUnavailableException e) {
                            // A BillingUnavailableException while loading prices is reported to q
                            // here, and the purchase queries below still run afterwards.
                            q.onResult(e, null);
                            e.printStackTrace();
                        }

                        // Each purchase query throws BillingUnavailableException on its own when
                        // the client is not ready, which ends in the outer catch.
                        allFeatures.addAll(queryPurchases(features, this.billingService, IN_APP));
                        allFeatures.addAll(queryPurchases(features, this.billingService, SUBSCRIBE));

                        // The array holds priced features first, then in-app purchase features,
                        // then subscription purchase features.
                        q.onResult(null, allFeatures
                                .toArray(new LicenseFeature[0]));


                    } catch (ActivationException e) {
                        q.onResult(e, null);
                    }
                }).start();
            } else {
                q.onResult(new BillingUnavailableException(), null);
            }
        });
    }


    /**
     * Consumes the purchase by its token on a worker thread after connecting. c receives null for
     * a success code; otherwise it receives the caught ActivationException, or
     * BillingUnavailableException when the connection is not ready.
     */
    @Override
    public void consumePurchase(Context context, Purchase purchase, final ActivationProvider.ConsumeCallback c) {
        ((BillingManager) this.billingService).connect(context, ready -> {
            if (ready) {
                new Thread(() -> {
                    try {
                        String packageName = PlayBillingManager.this.getPackageName(context);
                        int responseCode = ((BillingManager) billingService).consume(packageName, purchase.getPurchaseToken());

                        new BillingResponse(responseCode).check();
                        c.onResult(null);
                    } catch (ActivationException e) {
                        c.onResult(e);
                    }
                }).start();
            } else {
                c.onResult(new BillingUnavailableException());
            }
        });
    }


    /**
     * Blocks the calling thread on queryPurchasesAsync for up to five seconds and turns the
     * purchases of one product type into LicenseFeature objects built with their purchase. It
     * needs a ready BillingClient and otherwise throws BillingUnavailableException. A timeout
     * leaves the response code null, and a non-zero code or a null list gives an empty result.
     */
    public List queryPurchases(FeatureCatalog existPurchases, BillingService billingManager, ProductType productType)
            throws BillingUnavailableException {
        List<LicenseFeature> dbLicenseFeatures = new ArrayList<>();
        final CountDownLatch latch = new CountDownLatch(1);
        final AtomicReference<Integer> responseCode = new AtomicReference<>(null);
        final AtomicReference<List<com.android.billingclient.api.Purchase>> purchases = new AtomicReference<>(null);

        String productTypeString = productType.toString();

        // The listener fills both atomic holders and then releases the latch, so the values are
        // set before the await below returns.
        SyncResponseListener listener =
                new SyncResponseListener(responseCode, purchases, latch);

        BillingClient billingClient = ((BillingManager) billingManager).clientReference.get();
        if (billingClient == null || !billingClient.isReady()) {
            throw new BillingUnavailableException();
        }

        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(productTypeString).build(), listener);

        try {
            latch.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        List<com.android.billingclient.api.Purchase> allPurchases = purchases.get();
        if (responseCode.get() != null && responseCode.get() == 0 && allPurchases != null) {
            BillingManager manager = (BillingManager) this.billingService;
            for (com.android.billingclient.api.Purchase purchase : allPurchases) {
                boolean isPurchased = purchase.getPurchaseState() == com.android.billingclient.api.Purchase.PurchaseState.PURCHASED;
                boolean isAcknowledged = purchase.isAcknowledged();
                // Purchased but unacknowledged purchases are handed to the manager's executor for
                // acknowledgement. That work runs apart from this method and does not delay its
                // result.
                if (isPurchased && !isAcknowledged) {
                    String purchaseToken = purchase.getPurchaseToken();
                    manager.executor.execute(new AcknowledgeTask(manager, purchaseToken));
                }
            }

            // Groups the built features by SKU id so that repeated purchases of one SKU can
            // replace each other.
            Map<String, List<LicenseFeature>> licenseFeaturesMap = new HashMap<>();
            for (com.android.billingclient.api.Purchase purchase : allPurchases) {
                // A JSONException while building the Purchase drops only that purchase, and the
                // loop continues with the next one.
                try {
                    Purchase activation_purchase = d.z.h_2.T(purchase.getOriginalJson());

                    // For a SKU already seen in this loop, the stored features are removed and
                    // rebuilt with the newer purchase. For example, two purchases of SKU s whose
                    // catalog lists features f and g yield two entries, not four, both built with
                    // the second purchase.
                    List<LicenseFeature> oldFeature = licenseFeaturesMap.remove(activation_purchase.getSkuId());
                    if (oldFeature != null) {
                        for (LicenseFeature feature : oldFeature) {
                            addFeature(licenseFeaturesMap, activation_purchase.getSkuId(), new LicenseFeature(feature, activation_purchase));
                        }
                    } else {
                        // The first purchase of a SKU takes its features from the catalog for this
                        // product type. A SKU unknown to the catalog contributes nothing.
                        List<LicenseFeature> newFeature = existPurchases.getFeatures(activation_purchase.getSkuId(), productType);
                        if (newFeature != null) {
                            for (LicenseFeature feature : newFeature) {
                                addFeature(licenseFeaturesMap, activation_purchase.getSkuId(), new LicenseFeature(feature, activation_purchase));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            for (List<LicenseFeature> licenseFeatures : licenseFeaturesMap.values()) {
                dbLicenseFeatures.addAll(licenseFeatures);
            }
        }

        // Returns a new LinkedList copy whose order follows HashMap iteration, not purchase order.
        return new LinkedList<>(dbLicenseFeatures);

    }

    /**
     * Queries product details for every SKU the catalog holds for the given type. Each catalog
     * feature is paired with a SKU carrying the product's price and currency, plus the billing
     * period for subscriptions. When the catalog has no SKUs of this type, it returns an empty
     * list without querying.
     */
    public final List<LicenseFeature> loadFeatures(FeatureCatalog features, BillingService billingManager, ProductType productType)
            throws BillingUnavailableException, ItemAlreadyOwnedException, ItemNotOwnedException,
            ItemUnavailableException, UserCanceledException {
        final ArrayList<String> skuList = new ArrayList<>();
        if (ProductType.IN_APP.equals(productType)) {
            skuList.addAll(features.inAppFeatures.keySet());
        } else if (ProductType.SUBSCRIBE.equals(productType)) {
            skuList.addAll(features.subscriptionFeatures.keySet());
        }

        final ArrayList<ProductInfo> skuDetailsList = new ArrayList<>();

        if (skuList.size() > 0) {
            final AtomicReference<List<ProductDetails>> serviceResponse = new AtomicReference<>(Collections.emptyList());
            final CountDownLatch latch = new CountDownLatch(1);
            // Starting at -1 means a five-second timeout with no reply still passes a value
            // through BillingResponse.check.
            final AtomicInteger responseCode = new AtomicInteger(-1);

            ((BillingManager) billingManager).queryProductDetails(skuList, productType.toString(), (code, list) -> {
                serviceResponse.set(list);
                responseCode.set(code.getResponseCode());
                latch.countDown();
            });

            try {
                latch.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            new BillingResponse(responseCode.get()).check();

            for (ProductDetails skuDetails : serviceResponse.get()) {
                String sku = null;
                String currency = null;
                Long priceValue = null;

                String subsPeriod = null;

                // Only the first one-time offer, or the first pricing phase of the first
                // subscription offer, is used. Products lacking these get no ProductInfo and are
                // skipped.
                if ("inapp".equals(skuDetails.getProductType())) {
                    ProductDetails.OneTimePurchaseOfferDetails oneTimePayment = skuDetails.getOneTimePurchaseOfferDetails();
                    if (oneTimePayment != null) {
                        sku = oneTimePayment.getFormattedPrice();
                        currency = oneTimePayment.getPriceCurrencyCode();
                        priceValue = oneTimePayment.getPriceAmountMicros();

                        // An empty period marks a one-time product, so no period is parsed for it
                        // later.
                        subsPeriod = "";
                    }
                } else if ("subs".equals(skuDetails.getProductType()) && skuDetails.getSubscriptionOfferDetails() != null && !skuDetails.getSubscriptionOfferDetails().isEmpty()) {

                    List<ProductDetails.PricingPhase> pricingPhaseList = skuDetails.getSubscriptionOfferDetails()
                            .get(0).getPricingPhases()
                            .getPricingPhaseList();

                    if (!pricingPhaseList.isEmpty()) {
                        ProductDetails.PricingPhase pricePhase = pricingPhaseList.get(0);
                        sku = pricePhase.getFormattedPrice();
                        currency = pricePhase.getPriceCurrencyCode();
                        priceValue = pricePhase.getPriceAmountMicros();
                        subsPeriod = pricePhase.getBillingPeriod();
                    }
                }

                ProductInfo skuDetailsDB = null;
                // Here sku holds the formatted price. Its being non-null is what marks that usable
                // offer data was found.
                if (sku != null) {
                    skuDetailsDB = new ProductInfo(skuDetails.getProductId(), skuDetails.getProductType(), sku, currency, priceValue, skuDetails.getName(), skuDetails.getDescription(), subsPeriod);
                }

                if (skuDetailsDB != null) {
                    skuDetailsList.add(skuDetailsDB);
                }
            }
        }

        ArrayList<LicenseFeature> dbLicenseFeatures = new ArrayList<>();
        for (ProductInfo sku : skuDetailsList) {
            // Each catalog feature for this SKU id gets its own SKU object. Returned products that
            // the catalog lacks add nothing.
            List<LicenseFeature> planeFeatures = features.getFeatures(sku.skuId, productType);
            if (planeFeatures != null) {
                for (LicenseFeature feature : planeFeatures) {
                    PeriodShdd planePeriod = null;
                    try {
                        // A non-empty period goes to PeriodShdd.parse. If that throws a
                        // RuntimeException, it is logged and the SKU is built as if no period were
                        // given.
                        if (sku.period.length() > 0) {
                            planePeriod = PeriodShdd.parse(sku.period);
                        }
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }

                    SKU planSKU = null;
                    if (planePeriod == null) {
                        planSKU =
                                new SKU(sku.skuId, PlayBillingManager.this.getName(), Currency.getInstance(sku.currency), sku.price);
                    } else {
                        planSKU =
                                new SKU(sku.skuId, PlayBillingManager.this.getName(), Currency.getInstance(sku.currency), sku.price, null, planePeriod);
                    }
                    dbLicenseFeatures.add(new LicenseFeature(feature, planSKU));
                }
            }
        }
        return dbLicenseFeatures;
    }

    /**
     * Appends feature to the list stored under key, first storing a new empty ArrayList when the
     * key is absent or mapped to null.
     */
    public final void addFeature(Map<String, List<LicenseFeature>> map, String key, LicenseFeature feature) {
        List<LicenseFeature> feasturesList = map.get(key);

        if (feasturesList == null) {
            map.put(key, new ArrayList<>());
        }

        map.get(key).add(feature);
    }


    @Override
    public void setSettingsManager(SettingsManager2 X) {
    }

    @Override
    public String getName() {
        // This name is also written into every SKU that loadFeatures builds.
        return "GooglePlayActivation";
    }
}
