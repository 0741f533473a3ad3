package app.core.license;

import app.modules.license.LicenseSource;
import app.settings.SettingsManager2;

/**
 * A licence source that AppInitializer configures from the catalogue (free features, the store catalogue, ...)
 */
public interface LicenseChecker extends LicenseSource
{
    void setSettingsManager(SettingsManager2 settingsManager);
}
