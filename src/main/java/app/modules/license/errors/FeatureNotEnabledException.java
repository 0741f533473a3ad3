/*
 * Message-less LicenseError subtype; the exception's type alone carries the meaning.
 */
package app.modules.license.errors;

public class FeatureNotEnabledException extends LicenseError
{
    public FeatureNotEnabledException()
    {
    }
}
