/*
 * Licence error type for a source already added, constructed without a message.
 */
package app.core.license.exceptions;

import app.modules.license.errors.LicenseError;

public class SourceAlreadyAddedException extends LicenseError
{
    public SourceAlreadyAddedException()
    {
    }
}
