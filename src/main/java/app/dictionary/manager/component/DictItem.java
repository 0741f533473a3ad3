/*
 * Word-base component that adds the target language and a word-count string to the base fields;
 * the prc id serves as both id and sdc id.
 */
package app.dictionary.manager.component;

/**
 * Word base of a dictionary
 */
public class DictItem extends DictionaryComponent
{
    public final String languageTo;
    public final String wordCount;

    public DictItem(String url, long size, boolean demo, String version, String langFrom, String langTo, String prcId, String wordCount)
    {
        super(Type.WORD_BASE, prcId, langFrom, prcId, url, size, version, demo);
        this.languageTo = langTo;
        this.wordCount = wordCount;
    }
}
