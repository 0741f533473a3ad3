/*
 * Immutable record of one store purchase: the id of the bought product, the order id, the purchase
 * token, the purchase time and whether it renews automatically.
 */
package com.galmefen.license_manager_api;

/**
 * A purchase of a store product (SKU)
 */
public final class Purchase
{
    public final String skuId;
    public final String orderId;
    public final String purchaseToken;
    public final long purchaseTime;
    public final boolean autoRenewing;

    public Purchase(String skuId, String orderId, String purchaseToken, long purchaseTime, boolean autoRenewing)
    {
        this.skuId = skuId;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.purchaseTime = purchaseTime;
        this.autoRenewing = autoRenewing;
    }

    /**
     * LicenseFeature.getSku compares this value with SKU ids to find which product the purchase
     * bought.
     */
    public String getSkuId()
    {
        return skuId;
    }

    public String getOrderId()
    {
        return orderId;
    }

    public String getPurchaseToken()
    {
        return purchaseToken;
    }

    public long getPurchaseTime()
    {
        return purchaseTime;
    }

    public boolean isAutoRenewing()
    {
        return autoRenewing;
    }

    @Override
    public String toString()
    {
        // Only the product and order ids are printed; the token, time and renewal flag are left
        // out.
        return "Purchase{sku=" + skuId + ", order=" + orderId + '}';
    }
}
