/*
 * LicenseError subtype without a message; callers tell it apart by class.
 */
package app.modules.license.errors;

public class PurchaseFailedException extends LicenseError
{
    public PurchaseFailedException()
    {
    }
}
