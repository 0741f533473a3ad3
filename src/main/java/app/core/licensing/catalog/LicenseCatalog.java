package app.core.licensing.catalog;

import app.license.activation.FeatureKey;

import java.util.Set;

/**
 * The store catalogue: its name (the store's licence key) and the features that its SKUs sell
 */
public final class LicenseCatalog
{
    public final String catalogName;
    public final Set<FeatureKey> dependencies;

    public LicenseCatalog(String catalogName, Set<FeatureKey> dependencies)
    {
        this.catalogName = catalogName;
        this.dependencies = dependencies;
    }
}
