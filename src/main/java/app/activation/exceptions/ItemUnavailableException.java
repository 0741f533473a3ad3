/*
 * Purchase-flow error that parsePurchase may throw when the item is unavailable.
 */
package app.activation.exceptions;

public class ItemUnavailableException extends ActivationException
{
    public ItemUnavailableException()
    {
    }
}
