/*
 * Acts as a licence source that enables the features belonging to a fixed set of dictionaries. The
 * constructor gathers every component's feature name into a set, and updateFeatures returns an
 * ENABLED copy of each incoming feature whose name is in that set. The purchase-related calls
 * return null and consume reports back at once with null, so this source takes part only in
 * feature updates.
 */
package app.core.hidden;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.core.util.Pair;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.FeatureName;
import com.galmefen.license_manager_api.LicenseFeature;
import com.galmefen.license_manager_api.Purchase;
import com.galmefen.license_manager_api.SKU;

import app.core.license.LicenseChecker;
import app.dictionary.manager.component.DictionaryComponent;
import app.settings.SettingsManager2;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Licence source of the hidden dictionaries (not on sale, used by the others): their components are enabled
 */
public final class HiddenDictionariesChecker implements LicenseChecker
{
    /**
     * Feature names repeated across dictionaries collapse into one entry; lookups rely on
     * FeatureName equality.
     */
    public final Set<FeatureName> hiddenFeatures = new HashSet<>();
    public SettingsManager2 settingsManager;

    public HiddenDictionariesChecker(Dictionary[] hiddenDictionaries)
    {
        for (Dictionary dictionary : hiddenDictionaries)
        {
            for (DictionaryComponent component : dictionary.components)
            {
                hiddenFeatures.add(component.featureName);
            }
        }
    }

    @Override
    public void setSettingsManager(SettingsManager2 settingsManager)
    {
        this.settingsManager = settingsManager;
    }

    @Override
    public String getName()
    {
        return "HiddenDictionaries";
    }

    @Override
    public Observable<Pair<Integer, Intent>> getIntentListener()
    {
        return null;
    }

    @Override
    public Purchase handleActivityResult(Intent data, int resultCode)
    {
        return null;
    }

    @Override
    public Purchase purchase(Activity activity, SKU sku, String extraInfo)
    {
        return null;
    }

    @Override
    public void updateFeatures(Context context, Collection<LicenseFeature> features, Callback callback)
    {
        // Features outside the set are left out rather than reported as disabled. For incoming
        // features [A, B] with only A hidden, the callback gets one entry: A, enabled.
        List<LicenseFeature> enabled = new ArrayList<>();
        for (LicenseFeature feature : features)
        {
            if (hiddenFeatures.contains(feature.getName()))
            {
                enabled.add(new LicenseFeature(feature, LicenseFeature.State.ENABLED));
            }
        }
        // When nothing matches, an empty array is passed, not null.
        callback.onFeaturesUpdated(null, enabled.toArray(new LicenseFeature[0]));
    }

    @Override
    public void consume(Context context, Purchase purchase, ConsumeCallback callback)
    {
        // hidden dictionaries are not bought: nothing to consume
        callback.onResult(null);
    }
}
