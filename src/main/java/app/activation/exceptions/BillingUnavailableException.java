/*
 * Purchase-flow error that parsePurchase may throw when billing is unavailable.
 */
package app.activation.exceptions;

public class BillingUnavailableException extends ActivationException
{
    public BillingUnavailableException()
    {
    }
}
