/*
 * Word-form component built like a word base but never demo: it passes false for isDemo and reuses
 * the prc id as id and sdc id.
 */
package app.dictionary.manager.component;

/**
 * Word-form base of a dictionary
 */
public class DictListItem extends DictionaryComponent
{
    public final String languageTo;
    public final String wordCount;

    public DictListItem(String url, long size, String version, String langFrom, String langTo, String prcId, String wordCount)
    {
        super(Type.WORD_FORM, prcId, langFrom, prcId, url, size, version, false);
        this.languageTo = langTo;
        this.wordCount = wordCount;
    }
}
