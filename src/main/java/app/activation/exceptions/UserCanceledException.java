/*
 * Purchase-flow error that parsePurchase may throw when the user cancels.
 */
package app.activation.exceptions;

public class UserCanceledException extends ActivationException
{
    public UserCanceledException()
    {
    }
}
