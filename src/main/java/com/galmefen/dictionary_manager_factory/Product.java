/*
 * Maps one product element of the catalogue: its id and type, optional languages and flags,
 * localised names and abbreviations keyed by language code, its components and its generic data.
 * Optional elements and attributes leave the field at its default when missing.
 */
package com.galmefen.dictionary_manager_factory;

import com.galmefen.utils_slovoed.pdahpc.GenericData;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementMap;
import org.simpleframework.xml.Root;

import java.util.Map;

/**
 * A product of the catalogue: a dictionary (or a collection of dictionaries)
 */
@Root(name = "product", strict = false)
public class Product
{
    @Attribute(name = "id")
    public String id;

    @Attribute(name = "type")
    public String type;

    @Attribute(name = "lang_from", required = false)
    public String langFromShort;

    @Attribute(name = "lang_to", required = false)
    public String langToShort;

    /**
     * A Boolean object, unlike hidden and free, so an absent attribute reads as null rather than
     * false and must be checked before unboxing.
     */
    @Attribute(name = "removed_from_sale", required = false)
    public Boolean removedFromSale;

    /**
     * A primitive flag, so a missing attribute leaves it false.
     */
    @Attribute(name = "hidden", required = false)
    public boolean hidden;

    @Attribute(name = "free", required = false)
    public boolean free;

    /** marketing categories, comma separated (featured, bestseller, new) */
    @Attribute(name = "categories", required = false)
    public String categories;

    /**
     * Maps each language code to its localised name, keyed by the lang attribute of each name
     * entry; null when the names element is absent.
     */
    @ElementMap(name = "names", entry = "name", key = "lang", attribute = true, required = false)
    public Map<String, String> namesMap;

    @ElementMap(name = "abbreviations", entry = "abbreviation", key = "lang", attribute = true, required = false)
    public Map<String, String> abbreviationsMap;

    @Element(name = "components", required = false)
    public Components components;

    @Element(name = "generic_data", required = false)
    public GenericData genericData;

    public String getType()
    {
        return type;
    }

    public String getLangFromShort()
    {
        return langFromShort;
    }

    public String getLangToShort()
    {
        return langToShort;
    }

    public Boolean getRemovedFromSale()
    {
        return removedFromSale;
    }

    public Map<String, String> getNamesMap()
    {
        return namesMap;
    }

    public Components getComponents()
    {
        return components;
    }

    public GenericData getGenericData()
    {
        return genericData;
    }
}
