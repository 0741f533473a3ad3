/*
 * Groups license features by store SKU, in separate maps for subscription and one-time products.
 * The constructor joins the feature keys against the features by name once, and getFeatures then
 * looks up the result.
 */
package app.license.activation.billing;

import com.galmefen.license_manager_api.LicenseFeature;

import app.license.activation.FeatureKey;
import app.license.activation.ProductType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The features that each store product (SKU) sells, split by product type
 */
public final class FeatureCatalog
{
    /**
     * Both maps are filled only by the constructor and are keyed by SKU.
     */
    public final Map<String, List<LicenseFeature>> inAppFeatures = new HashMap<>();
    public final Map<String, List<LicenseFeature>> subscriptionFeatures = new HashMap<>();

    public FeatureCatalog(Collection<FeatureKey> keys, Collection<LicenseFeature> features)
    {
        // Every key is checked against every feature, so a feature matching several keys lands in
        // several lists. A duplicated key adds the same feature twice. Example: keys (a, x,
        // in-app) and (a, y, subscription) with features x and y give inAppFeatures {a: [x]} and
        // subscriptionFeatures {a: [y]}.
        for (FeatureKey key : keys)
        {
            for (LicenseFeature feature : features)
            {
                if (feature.getName().equals(key.feature))
                {
                    // Any type other than SUBSCRIBE, including null, is filed under in-app.
                    Map<String, List<LicenseFeature>> map = ProductType.SUBSCRIBE.equals(key.type) ? subscriptionFeatures : inAppFeatures;
                    List<LicenseFeature> list = map.get(key.sku);
                    if (list == null)
                    {
                        list = new ArrayList<>();
                        map.put(key.sku, list);
                    }
                    list.add(feature);
                }
            }
        }
    }

    public List<LicenseFeature> getFeatures(String sku, ProductType type)
    {
        // Returns null for a SKU with no matched feature of that type, so callers must check for
        // null.
        return (ProductType.SUBSCRIBE.equals(type) ? subscriptionFeatures : inAppFeatures).get(sku);
    }
}
