/*
 * Purchase-flow error that parsePurchase may throw for an item already owned.
 */
package app.activation.exceptions;

public class ItemAlreadyOwnedException extends ActivationException
{
    public ItemAlreadyOwnedException()
    {
    }
}
