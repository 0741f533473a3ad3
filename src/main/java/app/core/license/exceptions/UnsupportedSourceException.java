/*
 * Licence error type for an unsupported source, constructed without a message.
 */
package app.core.license.exceptions;

import app.modules.license.errors.LicenseError;

public class UnsupportedSourceException extends LicenseError
{
    public UnsupportedSourceException()
    {
    }
}
