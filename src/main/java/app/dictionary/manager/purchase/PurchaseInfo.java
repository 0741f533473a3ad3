/*
 * Value holder for a subscription. Equality compares sku, order id and auto-renew flag, while
 * hashCode uses only the sku, so equal objects always share a hash.
 */
package app.dictionary.manager.purchase;

/**
 * An active subscription of a dictionary
 */
public final class PurchaseInfo
{
    public final String sku;
    public final String orderId;
    public final boolean autoRenewing;

    public PurchaseInfo(String sku, String orderId, boolean autoRenewing)
    {
        this.sku = sku;
        this.orderId = orderId;
        this.autoRenewing = autoRenewing;
    }

    @Override
    public boolean equals(Object o)
    {
        // String.valueOf lets a null order id compare without a NullPointerException, and two null
        // ids count as equal; sku must not be null.
        return o instanceof PurchaseInfo && sku.equals(((PurchaseInfo) o).sku) && String.valueOf(orderId).equals(String.valueOf(((PurchaseInfo) o).orderId))
                && autoRenewing == ((PurchaseInfo) o).autoRenewing;
    }

    @Override
    public int hashCode()
    {
        return sku.hashCode();
    }
}
