/*
 * Purchase-flow error that parsePurchase may throw for an item not owned.
 */
package app.activation.exceptions;

public class ItemNotOwnedException extends ActivationException
{
    public ItemNotOwnedException()
    {
    }
}
