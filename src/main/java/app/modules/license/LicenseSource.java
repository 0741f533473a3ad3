package app.modules.license;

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
import app.modules.license.errors.LicenseError;

import io.reactivex.Observable;

import java.util.Collection;

/**
 * A source of licences: tells the state of features, sells and consumes them
 */
public interface LicenseSource
{
    interface Callback
    {
        void onFeaturesUpdated(LicenseError error, LicenseFeature[] result);
    }

    interface ConsumeCallback
    {
        void onResult(LicenseError error);
    }

    String getName();

    /** activity results of the purchase flow, null when the source starts no activity */
    Observable<Pair<Integer, Intent>> getIntentListener();

    Purchase handleActivityResult(Intent data, int resultCode) throws BillingUnavailableException, ItemAlreadyOwnedException,
            ItemNotOwnedException, ItemUnavailableException, UserCanceledException;

    /**
     * @return the purchase, or null when it completes later (through {@link #handleActivityResult})
     */
    Purchase purchase(Activity activity, SKU sku, String extraInfo);

    void updateFeatures(Context context, Collection<LicenseFeature> features, Callback callback);

    void consume(Context context, Purchase purchase, ConsumeCallback callback);
}
