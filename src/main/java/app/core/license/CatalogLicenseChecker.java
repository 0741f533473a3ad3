package app.core.license;

import com.galmefen.dictionary_manager.FeatureName;

import app.core.licensing.catalog.LicenseCatalog;
import app.license.activation.PlayBillingManager;

import java.util.List;
import java.util.Map;

/**
 * The store (Google Play) licence source of the catalogue's products
 */
public final class CatalogLicenseChecker extends PlayBillingManager
{
    /** features that each SKU of the catalogue unlocks */
    public final Map<String, List<FeatureName>> requirements;

    public CatalogLicenseChecker(Map<String, List<FeatureName>> requirements, LicenseCatalog catalog)
    {
        super(catalog.catalogName, catalog.dependencies);
        this.requirements = requirements;
    }
}
