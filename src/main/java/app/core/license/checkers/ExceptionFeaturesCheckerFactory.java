/*
 * Builds a licence checker from an array of exception strings.
 */
package app.core.license.checkers;

import app.core.license.LicenseChecker;

public interface ExceptionFeaturesCheckerFactory
{
    LicenseChecker create(String[] exceptions);
}
