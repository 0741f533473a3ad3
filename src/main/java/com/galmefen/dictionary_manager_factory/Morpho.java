/*
 * Maps one morphology-base element for a single language, keeping values as strings. id, lang, url
 * and size are required attributes; sdc_id may be absent and then reads as null.
 */
package com.galmefen.dictionary_manager_factory;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * A morphology base component (of a language)
 */
@Root(strict = false)
public class Morpho
{
    @Attribute(name = "id")
    public String id;

    @Attribute(name = "sdc_id", required = false)
    public String sdcId;

    @Attribute(name = "lang")
    public String lang;

    @Attribute(name = "url")
    public String url;

    @Attribute(name = "size")
    public String size;

    public String getId()
    {
        return id;
    }

    public String getSdcId()
    {
        return sdcId;
    }

    public String getLang()
    {
        return lang;
    }

    public String getUrl()
    {
        return url;
    }

    public String getSize()
    {
        return size;
    }
}
