/*
 * Maps one sound-base element for a single language, keeping all values as text. The language is a
 * short code in lang, optionally with an ISO code in lang_iso. prc_id, lang, url and size are
 * required; lang_iso and version read as null when absent.
 */
package com.galmefen.dictionary_manager_factory;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * A sound base component of a product
 */
@Root(strict = false)
public class Sound
{
    @Attribute(name = "prc_id")
    public String prcId;

    @Attribute(name = "lang")
    public String langShort;

    @Attribute(name = "lang_iso", required = false)
    public String langIso;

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

    public String getLangShort()
    {
        return langShort;
    }

    public String getLangIso()
    {
        return langIso;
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
