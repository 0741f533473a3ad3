package com.galmefen.license_manager_api;

import com.galmefen.dictionary_manager.FeatureName;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Licence state of a feature: enabled (free or purchased), available (for sale) or disabled
 */
public final class LicenseFeature
{
    public enum State
    {
        DISABLED,
        AVAILABLE,
        ENABLED
    }

    public final FeatureName name;
    public final State state;
    public final Purchase purchase;
    public final SKU[] skus;

    public LicenseFeature(FeatureName name)
    {
        this(name, State.DISABLED, null, null);
    }

    private LicenseFeature(FeatureName name, State state, Purchase purchase, SKU[] skus)
    {
        this.name = name;
        this.state = state;
        this.purchase = purchase;
        this.skus = skus;
    }

    /**
     * The feature in the given state (a free feature: enabled)
     */
    public LicenseFeature(LicenseFeature feature, State state)
    {
        this(feature.name, state, feature.purchase, feature.skus);
    }

    /**
     * The feature, purchased
     */
    public LicenseFeature(LicenseFeature feature, Purchase purchase)
    {
        this(feature.name, State.ENABLED, purchase, feature.skus);
    }

    /**
     * The feature, for sale under the sku too
     */
    public LicenseFeature(LicenseFeature feature, SKU sku)
    {
        this(feature.name, feature.state == State.ENABLED ? State.ENABLED : State.AVAILABLE, feature.purchase, union(feature.skus, new SKU[]{sku}));
    }

    public static LicenseFeature[] get(FeatureName[] names)
    {
        LicenseFeature[] features = new LicenseFeature[names.length];
        for (int i = 0; i < names.length; i++)
        {
            features[i] = new LicenseFeature(names[i]);
        }
        return features;
    }

    private static SKU[] union(SKU[] first, SKU[] second)
    {
        if (first == null)
        {
            return second;
        }
        if (second == null)
        {
            return first;
        }
        Set<SKU> all = new LinkedHashSet<>();
        for (SKU sku : first)
        {
            all.add(sku);
        }
        for (SKU sku : second)
        {
            all.add(sku);
        }
        return all.toArray(new SKU[0]);
    }

    public FeatureName getName()
    {
        return name;
    }

    public State getState()
    {
        return state;
    }

    public Purchase getPurchase()
    {
        return purchase;
    }

    public SKU[] getSKU()
    {
        return skus;
    }

    /**
     * @return the feature's SKU that the purchase bought, null if none
     */
    public SKU getSku(Purchase purchase)
    {
        if (purchase != null && skus != null)
        {
            for (SKU sku : skus)
            {
                if (sku.getId().equals(purchase.getSkuId()))
                {
                    return sku;
                }
            }
        }
        return null;
    }

    /**
     * @return this feature updated by another source's view of it: the highest state, all SKUs, a purchase if any
     */
    public LicenseFeature merge(LicenseFeature other)
    {
        State merged = other.state.compareTo(state) > 0 ? other.state : state;
        return new LicenseFeature(name, merged, other.purchase != null ? other.purchase : purchase, union(skus, other.skus));
    }

    @Override
    public String toString()
    {
        return "LicenseFeature{" + name + ", " + state + (purchase != null ? ", " + purchase : "") + '}';
    }
}
