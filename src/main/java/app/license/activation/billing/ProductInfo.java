package app.license.activation.billing;

/**
 * A product of the store with its price
 */
public final class ProductInfo
{
    public final String skuId;
    public final String productType;
    public final String formattedPrice;
    public final String currency;
    /** price in micros */
    public final long price;
    public final String title;
    public final String description;
    /** ISO 8601 billing period of a subscription, "" for a one-time product */
    public final String period;

    public ProductInfo(String skuId, String productType, String formattedPrice, String currency, Long price, String title, String description, String period)
    {
        this.skuId = skuId;
        this.productType = productType;
        this.formattedPrice = formattedPrice;
        this.currency = currency;
        this.price = price;
        this.title = title;
        this.description = description;
        this.period = period;
    }
}
