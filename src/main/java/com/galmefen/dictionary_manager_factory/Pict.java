/*
 * Maps one picture-base element with values as strings. Unlike Dict, it carries only a source
 * language. prc_id, lang_from, url and size are required, and version reads as null when absent.
 */
package com.galmefen.dictionary_manager_factory;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * A picture base component of a product
 */
@Root(strict = false)
public class Pict
{
    @Attribute(name = "prc_id")
    public String prcId;

    @Attribute(name = "lang_from")
    public String langFromShort;

    @Attribute(name = "url")
    public String url;

    @Attribute(name = "size")
    public String size;

    @Attribute(name = "version", required = false)
    public String version;

    public String getPrcId()
    {
        return prcId;
    }

    public String getLangFromShort()
    {
        return langFromShort;
    }

    public String getUrl()
    {
        return url;
    }

    public String getSize()
    {
        return size;
    }

    public String getVersion()
    {
        return version;
    }
}
