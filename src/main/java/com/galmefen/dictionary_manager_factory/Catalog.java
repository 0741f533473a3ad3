/*
 * Maps the catalogue XML root with Simple XML: an optional trial-length attribute, an optional
 * locale element and the required list of product entries. Unknown content is tolerated because
 * strict is false.
 */
package com.galmefen.dictionary_manager_factory;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.LinkedHashMap;
import java.util.List;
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

    @ElementList(name = "products", entry = "product")
    public List<Product> products;

    /**
     * @return product id -> product, in the catalogue's order
     */
    public Map<String, Product> getProductsMap()
    {
        // LinkedHashMap keeps catalogue order. A repeated product id replaces the earlier product
        // but keeps the first one's position.
        Map<String, Product> map = new LinkedHashMap<>();
        for (Product product : products)
        {
            map.put(product.id, product);
        }
        return map;
    }

    public Locale getLocale()
    {
        return locale;
    }

    public String getTrialLengthInDays()
    {
        return trialLengthInDays;
    }

    /**
     * Inside Catalog this nested type hides java.util.Locale, so the name Locale here means the
     * XML locale element.
     */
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
