/*
 * Immutable holder of a store product id and whether it is a subscription; toString adds the
 * subscription mark only when the flag is set, for example MarketingShopping{id, subscription}.
 */
package app.dictionary.manager;

/**
 * A store product (SKU) that sells a dictionary
 */
public final class MarketingShopping
{
    public final String id;
    public final boolean subscription;

    public MarketingShopping(String id, boolean subscription)
    {
        this.id = id;
        this.subscription = subscription;
    }

    public boolean isSubscription()
    {
        return subscription;
    }

    @Override
    public String toString()
    {
        return "MarketingShopping{" + id + (subscription ? ", subscription" : "") + '}';
    }
}
