/*
 * Maps the components element of a product; each child is optional and Simple XML leaves it null
 * when absent. The word base, six sound slots and pictures come as full and demo pairs. Morphology
 * bases and the two word-form bases, which reuse the Dict mapping, have no demo variant. The
 * getters only return the fields, so callers must handle null for any slot.
 */
package com.galmefen.dictionary_manager_factory;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The components of a product (each may be missing)
 */
@Root(name = "components", strict = false)
public class Components
{
    /**
     * The full word base; getCatalogInfo takes the SKU from its prc_id when it is present.
     */
    @Element(name = "dict", required = false)
    public Dict dict;

    @Element(name = "demo_dict", required = false)
    public Dict demoDict;

    /**
     * Sound slots are numbered one to six, each with a demo counterpart, and any of them may be
     * missing independently.
     */
    @Element(name = "sound1", required = false)
    public Sound sound1;

    @Element(name = "demo_sound1", required = false)
    public Sound demoSound1;

    @Element(name = "sound2", required = false)
    public Sound sound2;

    @Element(name = "demo_sound2", required = false)
    public Sound demoSound2;

    @Element(name = "sound3", required = false)
    public Sound sound3;

    @Element(name = "demo_sound3", required = false)
    public Sound demoSound3;

    @Element(name = "sound4", required = false)
    public Sound sound4;

    @Element(name = "demo_sound4", required = false)
    public Sound demoSound4;

    @Element(name = "sound5", required = false)
    public Sound sound5;

    @Element(name = "demo_sound5", required = false)
    public Sound demoSound5;

    @Element(name = "sound6", required = false)
    public Sound sound6;

    @Element(name = "demo_sound6", required = false)
    public Sound demoSound6;

    @Element(name = "morpho1", required = false)
    public Morpho morpho1;

    @Element(name = "morpho2", required = false)
    public Morpho morpho2;

    /**
     * Word-form bases use the word-base mapping, so they too require prc_id, lang_from, lang_to,
     * url and size.
     */
    @Element(name = "wordform1", required = false)
    public Dict wordform1;

    @Element(name = "wordform2", required = false)
    public Dict wordform2;

    @Element(name = "pict", required = false)
    public Pict pict;

    @Element(name = "demo_pict", required = false)
    public Pict demoPict;

    /**
     * Returns null when the product lists no full word base.
     */
    public Dict getDict()
    {
        return dict;
    }

    public Dict getDemoDict()
    {
        return demoDict;
    }

    public Sound getSound1()
    {
        return sound1;
    }

    public Sound getDemoSound1()
    {
        return demoSound1;
    }

    public Sound getSound2()
    {
        return sound2;
    }

    public Sound getDemoSound2()
    {
        return demoSound2;
    }

    public Sound getSound3()
    {
        return sound3;
    }

    public Sound getDemoSound3()
    {
        return demoSound3;
    }

    public Sound getSound4()
    {
        return sound4;
    }

    public Sound getDemoSound4()
    {
        return demoSound4;
    }

    public Sound getSound5()
    {
        return sound5;
    }

    public Sound getDemoSound5()
    {
        return demoSound5;
    }

    public Sound getSound6()
    {
        return sound6;
    }

    public Sound getDemoSound6()
    {
        return demoSound6;
    }

    public Morpho getMorpho1()
    {
        return morpho1;
    }

    public Morpho getMorpho2()
    {
        return morpho2;
    }

    public Dict getWordform1()
    {
        return wordform1;
    }

    public Dict getWordform2()
    {
        return wordform2;
    }

    public Pict getPict()
    {
        return pict;
    }

    public Pict getDemoPict()
    {
        return demoPict;
    }
}
