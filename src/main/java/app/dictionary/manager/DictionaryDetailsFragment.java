package app.dictionary.manager;

import com.galmefen.dictionary_manager.Dictionary;

/**
 * A dictionary's details (its list item or its description)
 */
public interface DictionaryDetailsFragment
{
    /** told when a button of the details is tapped, with the button's view id */
    interface DownloadItemListener
    {
        void onDictionaryAction(Dictionary.DictionaryId id, int viewId);
    }
}
