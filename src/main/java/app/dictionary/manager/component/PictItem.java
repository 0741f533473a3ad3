/*
 * Picture-base component with no fields of its own; the prc id serves as both id and sdc id.
 */
package app.dictionary.manager.component;

/**
 * Picture base of a dictionary
 */
public class PictItem extends DictionaryComponent
{
    public PictItem(String url, long size, boolean demo, String version, String language, String prcId)
    {
        super(Type.PICT, prcId, language, prcId, url, size, version, demo);
    }
}
