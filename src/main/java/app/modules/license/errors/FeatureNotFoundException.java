/*
 * LicenseError subtype with no message or cause; identified by class.
 */
package app.modules.license.errors;

public class FeatureNotFoundException extends LicenseError
{
    public FeatureNotFoundException()
    {
    }
}
