/*
 * Outcome kinds of a restore of purchases, from error to success.
 */
package app.dictionary.manager.purchase;

public enum PurchaseResultType
{
    ERROR,
    NO_PURCHASES_FOUND,
    NO_NEW_PURCHASES,
    RESTORE_PURCHASES_SUCCESSFULLY
}
