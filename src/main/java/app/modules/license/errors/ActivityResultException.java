/*
 * LicenseError subtype with no message; only its class identifies the case.
 */
package app.modules.license.errors;

public class ActivityResultException extends LicenseError
{
    public ActivityResultException()
    {
    }
}
