/*
 * Value holder for a one-time purchase, compared by sku and order id and hashed by sku alone, so
 * equal objects share a hash.
 */
package app.dictionary.manager.purchase;

/**
 * A purchased (in-app) product of a dictionary
 */
public final class PurchaseProduct
{
    public final String sku;
    public final String orderId;

    public PurchaseProduct(String sku, String orderId)
    {
        this.sku = sku;
        this.orderId = orderId;
    }

    @Override
    public boolean equals(Object o)
    {
        // A null order id is compared through String.valueOf, so two null ids are equal; a null
        // sku throws.
        return o instanceof PurchaseProduct && sku.equals(((PurchaseProduct) o).sku) && String.valueOf(orderId).equals(String.valueOf(((PurchaseProduct) o).orderId));
    }

    @Override
    public int hashCode()
    {
        return sku.hashCode();
    }
}
