/*
 * Describes a store licence source in the store's own step names and plugs it into LicenseChecker
 * through default methods. Each default method forwards a checker call, arguments unchanged, to
 * its store counterpart, wrapping the checker's callbacks as the store callback types where
 * needed. An implementer writes only the store methods, and the checker methods then follow from
 * them.
 */
package app.activation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.core.util.Pair;

import com.galmefen.license_manager_api.LicenseFeature;
import com.galmefen.license_manager_api.Purchase;
import com.galmefen.license_manager_api.SKU;

import app.activation.exceptions.BillingUnavailableException;
import app.activation.exceptions.ItemAlreadyOwnedException;
import app.activation.exceptions.ItemNotOwnedException;
import app.activation.exceptions.ItemUnavailableException;
import app.activation.exceptions.UserCanceledException;
import app.core.license.LicenseChecker;
import app.modules.license.LicenseSource;
import app.modules.license.errors.LicenseError;

import io.reactivex.Observable;

import java.util.Collection;

/**
 * A store's licence source (Google Play) under the names the store gives its steps; the licence manager's calls lead to them
 */
public interface ActivationProvider extends LicenseChecker
{
    interface QueryCallback
    {
        void onResult(LicenseError error, LicenseFeature[] result);
    }

    /**
     * A subtype, so the store side has its own callback type that is still accepted wherever a
     * LicenseSource.ConsumeCallback is expected.
     */
    interface ConsumeCallback extends LicenseSource.ConsumeCallback
    {
    }

    /**
     * Results of activities started for purchases, as pairs of a code and the returned intent;
     * getIntentListener hands out this same stream.
     */
    Observable<Pair<Integer, Intent>> activityResults();

    Purchase parsePurchase(Intent intent, int requestCode) throws BillingUnavailableException, ItemAlreadyOwnedException,
            ItemNotOwnedException, ItemUnavailableException, UserCanceledException;

    Purchase startPurchase(Activity activity, SKU sku, String payload);

    void queryFeatures(Context context, Collection<LicenseFeature> activatedFeatures, QueryCallback callback);

    void consumePurchase(Context context, Purchase purchase, ConsumeCallback callback);

    @Override
    default Observable<Pair<Integer, Intent>> getIntentListener()
    {
        return activityResults();
    }

    @Override
    default Purchase handleActivityResult(Intent data, int resultCode) throws BillingUnavailableException,
            ItemAlreadyOwnedException, ItemNotOwnedException, ItemUnavailableException, UserCanceledException
    {
        return parsePurchase(data, resultCode);
    }

    @Override
    default Purchase purchase(Activity activity, SKU sku, String extraInfo)
    {
        return startPurchase(activity, sku, extraInfo);
    }

    @Override
    default void updateFeatures(Context context, Collection<LicenseFeature> features, LicenseSource.Callback callback)
    {
        // The method reference adapts LicenseSource.Callback to QueryCallback, so
        // onFeaturesUpdated receives the error and the feature array exactly as queryFeatures
        // reports them.
        queryFeatures(context, features, callback::onFeaturesUpdated);
    }

    @Override
    default void consume(Context context, Purchase purchase, LicenseSource.ConsumeCallback callback)
    {
        // A new ConsumeCallback forwarding onResult is wrapped around the given callback, because
        // consumePurchase takes the narrower store type.
        consumePurchase(context, purchase, callback::onResult);
    }
}
