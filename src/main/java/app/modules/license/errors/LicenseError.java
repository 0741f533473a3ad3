/*
 * Checked base exception for license errors; the constructors pass a message or a cause to
 * Exception.
 */
package app.modules.license.errors;

/**
 * Base of the licence errors
 */
public class LicenseError extends Exception
{
    public LicenseError()
    {
    }

    public LicenseError(String message)
    {
        super(message);
    }

    public LicenseError(Throwable cause)
    {
        super(cause);
    }
}
