/*
 * Builds a licence checker from a map of feature names keyed demo to full.
 */
package app.core.license.checkers;

import com.galmefen.dictionary_manager.FeatureName;

import app.core.license.LicenseChecker;

import java.util.Map;

public interface DemoFeatureCheckerFactory
{
    LicenseChecker create(Map<FeatureName, FeatureName> demoToFullFeatures);
}
