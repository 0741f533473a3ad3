package app.core.licensing;

import android.content.Context;

import com.galmefen.license_manager_api.LicenseFeature;

import app.core.license.LicenseChecker;

/**
 * The features of the catalogue with the checkers (licence sources) that decide their state
 */
public final class FeatureLicenseSource
{
    public final Context context;
    public final LicenseFeature[] features;
    public final LicenseChecker[] checkers;

    public FeatureLicenseSource(Context context, LicenseFeature[] features, LicenseChecker[] checkers)
    {
        this.context = context;
        this.features = features;
        this.checkers = checkers;
    }
}
