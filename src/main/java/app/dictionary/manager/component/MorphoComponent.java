/*
 * Morphology component with its own id and sdc id, no version (null) and never demo; the language
 * is kept both as code and here.
 */
package app.dictionary.manager.component;

/**
 * Morphology base of a language
 */
public class MorphoComponent extends DictionaryComponent
{
    public final String language;

    public MorphoComponent(String id, String url, long size, String language, String sdcId)
    {
        super(Type.MORPHO, id, language, sdcId, url, size, null, false);
        this.language = language;
    }
}
