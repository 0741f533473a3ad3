package app.dictionary.manager.sources;

import com.galmefen.dictionary_manager.Dictionary;

/**
 * A source dictionary of a combined dictionary
 */
public final class DictionarySource
{
    public final Dictionary.DictionaryId dictionaryId;

    public DictionarySource(Dictionary.DictionaryId dictionaryId)
    {
        this.dictionaryId = dictionaryId;
    }
}
