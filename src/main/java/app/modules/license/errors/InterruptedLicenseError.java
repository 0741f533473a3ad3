/*
 * Message-less LicenseError subtype; only its class distinguishes this error.
 */
package app.modules.license.errors;

public class InterruptedLicenseError extends LicenseError
{
    public InterruptedLicenseError()
    {
    }
}
