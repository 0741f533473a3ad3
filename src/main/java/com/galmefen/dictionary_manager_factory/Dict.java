/*
 * Maps one word-base element, also used for word-form bases, keeping every value as text. prc_id,
 * lang_from, lang_to, url and size are required attributes, so Simple XML rejects an element
 * missing any of them. version and words_count may be null.
 */
package com.galmefen.dictionary_manager_factory;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * A word base (or word-form base) component of a product
 */
@Root(strict = false)
public class Dict
{
    @Attribute(name = "prc_id")
    public String prcId;

    @Attribute(name = "lang_from")
    public String langFromShort;

    @Attribute(name = "lang_to")
    public String langToShort;

    @Attribute(name = "url")
    public String url;

    /**
     * The size stays a string; converting it is left to the caller.
     */
    @Attribute(name = "size")
    public String size;

    @Attribute(name = "version", required = false)
    public String version;

    @Attribute(name = "words_count", required = false)
    public String wordsCount;

    public String getPrcId()
    {
        return prcId;
    }

    public String getLangFromShort()
    {
        return langFromShort;
    }

    public String getLangToShort()
    {
        return langToShort;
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

    public String getWordsCount()
    {
        return wordsCount;
    }
}
