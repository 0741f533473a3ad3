/*
 * LicenseError subtype with no message; only its type is informative.
 */
package app.modules.license.errors;

public class SourceNotFoundException extends LicenseError
{
    public SourceNotFoundException()
    {
    }
}
