package com.galmefen.dictionary_manager_factory;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementMap;
import org.simpleframework.xml.Root;

import java.util.Map;

/**
 * The product catalogue that the application ships (raw resource "sou")
 */
@Root(name = "catalog", strict = false)
public class Catalog
{
    @Attribute(name = "trial_length_in_days", required = false)
    public String trialLengthInDays;

    @Element(name = "locale", required = false)
    public Locale locale;

    @ElementMap(name = "products", entry = "product", key = "id", attribute = true)
    public Map<String, Product> productsMap;

    public Map<String, Product> getProductsMap()
    {
        return productsMap;
    }

    public Locale getLocale()
    {
        return locale;
    }

    public String getTrialLengthInDays()
    {
        return trialLengthInDays;
    }

    @Root(name = "locale", strict = false)
    public static class Locale
    {
        @Attribute(name = "default")
        public String defaultLocale;

        public String getDefault()
        {
            return defaultLocale;
        }
    }
}
