package app.dictionary.manager;

import com.galmefen.dictionary_manager.Dictionary;

/**
 * A filter of the dictionary list of the dictionaries screens
 */
public interface ComponentFilter
{
    boolean accepts(Dictionary.DictionaryId id);

    default boolean accept(Dictionary.DictionaryId id)
    {
        return accepts(id);
    }

    void addListener(FilterListener listener);

    void removeListener(FilterListener listener);

    /**
     * The filter's choice changed
     */
    interface FilterListener
    {
    }
}
