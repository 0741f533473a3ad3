/*
 * Licence error type for an invalid source, constructed without a message.
 */
package app.core.license.exceptions;

import app.modules.license.errors.LicenseError;

public class InvalidSourceException extends LicenseError
{
    public InvalidSourceException()
    {
    }
}
