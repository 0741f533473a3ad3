/*
 * LicenseError subtype with no message; callers identify it by class.
 */
package app.modules.license.errors;

public class FeatureAlreadyPurchasedException extends LicenseError
{
    public FeatureAlreadyPurchasedException()
    {
    }
}
