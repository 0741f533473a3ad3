/*
 * Message-less LicenseError subtype; callers distinguish it by its class.
 */
package app.modules.license.errors;

public class UserInfoException extends LicenseError
{
    public UserInfoException()
    {
    }
}
