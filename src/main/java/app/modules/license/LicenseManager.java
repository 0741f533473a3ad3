/*
 * Defines how the app reads feature licenses, buys and consumes features, and hears about license
 * changes. Features are addressed by FeatureName. Activity results are fed in through
 * onActivityResult, which can throw PurchaseFailedException.
 */
package app.modules.license;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.core.util.Pair;

import com.galmefen.dictionary_manager.FeatureName;
import com.galmefen.license_manager_api.LicenseFeature;
import com.galmefen.license_manager_api.SKU;

import app.modules.license.errors.ActivityResultException;
import app.modules.license.errors.FeatureAlreadyPurchasedException;
import app.modules.license.errors.FeatureNotEnabledException;
import app.modules.license.errors.FeatureNotFoundException;
import app.modules.license.errors.LicenseError;
import app.modules.license.errors.PurchaseFailedException;
import app.modules.license.errors.UserInfoException;

import io.reactivex.Observable;

import java.util.List;

/**
 * Licences of the features: their state, purchase and consumption through the licence sources
 */
public interface LicenseManager
{
    /**
     * Passed to onError to say which operation failed: updating the features or consuming a
     * feature.
     */
    enum ErrorType
    {
        UPDATE_FEATURES,
        CONSUME_FEATURE
    }

    /**
     * The licences changed
     */
    interface Listener
    {
        void onChanged();
    }

    /**
     * An ErrorListener is also a Listener, so it can be passed to addListener like any other
     * listener.
     */
    interface ErrorListener extends Listener
    {
        /**
         * Errors come as an array, so one call can report several failures of the same operation.
         */
        void onError(ErrorType type, LicenseError[] errors);
    }

    void refresh(Context context);

    /**
     * The declared exceptions separate a feature that cannot be consumed from one that is not
     * known.
     */
    void consumeFeature(Context context, FeatureName id) throws FeatureNotEnabledException, FeatureNotFoundException;

    boolean onActivityResult(int requestCode, int resultCode, Intent data) throws ActivityResultException, PurchaseFailedException;

    /**
     * Throws before any purchase starts if the feature is already bought, is unknown, or the user
     * information is unusable.
     */
    void purchaseFeature(Activity activity, FeatureName id, SKU sku) throws FeatureAlreadyPurchasedException, FeatureNotFoundException, UserInfoException;

    LicenseFeature.State getFeatureState(FeatureName id);

    LicenseFeature getFeature(FeatureName id);

    void addListener(Listener listener);

    void removeListener(Listener listener);

    List<Observable<Pair<Integer, Intent>>> getIntentListeners();
}
