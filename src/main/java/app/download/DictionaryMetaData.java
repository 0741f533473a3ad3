/*
 * Copies a dictionary's id and title at construction, so a download notification can name the
 * dictionary without holding the dictionary itself.
 */
package app.download;

import com.galmefen.dictionary_manager.Dictionary;

import app.utils.text.Dictionary2;

/**
 * The dictionary of a download, for its notification
 */
public final class DictionaryMetaData
{
    public final Dictionary.DictionaryId dictionaryId;
    public final Dictionary2 title;

    /**
     * The dictionary must not be null, since its fields are read at once.
     */
    public DictionaryMetaData(Dictionary dictionary)
    {
        this.dictionaryId = dictionary.id;
        this.title = dictionary.title;
    }
}
