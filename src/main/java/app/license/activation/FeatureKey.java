/*
 * A value key that joins a feature, a product type and a SKU id. Equality and hashing use all
 * three fields, so equal keys collapse in hash-based sets.
 */
package app.license.activation;

import com.galmefen.dictionary_manager.FeatureName;

public class FeatureKey {
    public final FeatureName feature;
    public final ProductType type;
    public final String sku;


    public FeatureKey(FeatureName feature, ProductType type, String sku) {
        this.feature = feature;
        this.type = type;
        this.sku = sku;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        FeatureKey key = (FeatureKey) other;
        // All three fields must be non-null, because equals and hashCode call methods on them.
        if (!feature.equals(key.feature) ||
                type != key.type ||
                !sku.equals(key.sku)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = feature.hashCode();
        result = 31 * result + type.hashCode();
        result = 31 * result + sku.hashCode();

        return result;
    }
}
