/*
 * Immutable description of a store product: its id, source name, currency, price in micros and an
 * optional subscription period. A null period marks a one-time product. Equality and hash code
 * depend only on the id and source name.
 */
package com.galmefen.license_manager_api;

import java.util.Currency;

/**
 * A store product that sells features, with its price
 */
public final class SKU
{
    public final String id;
    public final String sourceName;
    public final Currency priceCurrency;
    /** price in micros */
    public final long priceValue;
    public final PeriodShdd period;

    public SKU(String id, String sourceName, Currency priceCurrency, long priceValue)
    {
        // This constructor makes a one-time product, since the period is null.
        this(id, sourceName, priceCurrency, priceValue, null, null);
    }

    /**
     * @param introductoryPrice unused (no introductory price is offered)
     */
    public SKU(String id, String sourceName, Currency priceCurrency, long priceValue, String introductoryPrice, PeriodShdd period)
    {
        this.id = id;
        this.sourceName = sourceName;
        this.priceCurrency = priceCurrency;
        // In micros, a price of 1990000 stands for 1.99 in the given currency.
        this.priceValue = priceValue;
        this.period = period;
    }

    public String getId()
    {
        return id;
    }

    public String getSourceName()
    {
        return sourceName;
    }

    public Currency getPriceCurrency()
    {
        return priceCurrency;
    }

    public long getPriceValue()
    {
        return priceValue;
    }

    public boolean isSubscription()
    {
        return period != null;
    }

    public PeriodShdd getPeriod()
    {
        return period;
    }

    @Override
    public boolean equals(Object o)
    {
        // Price, currency and period are ignored, so LicenseFeature's union, built on a
        // LinkedHashSet, keeps the first of two SKUs that differ only in price; a null id or
        // source name throws NullPointerException here.
        return o instanceof SKU && id.equals(((SKU) o).id) && sourceName.equals(((SKU) o).sourceName);
    }

    @Override
    public int hashCode()
    {
        // Combines the same two fields as equals, so equal SKUs get equal hash codes.
        return 31 * id.hashCode() + sourceName.hashCode();
    }

    @Override
    public String toString()
    {
        return "SKU{" + id + ", " + sourceName + '}';
    }
}
