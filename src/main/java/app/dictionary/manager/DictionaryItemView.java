package app.dictionary.manager;

/**
 * A dictionary of the dictionaries screens' lists
 */
public interface DictionaryItemView
{
    /** the dictionaries screen's name of {@link DictionaryRecyclerAdapter.DownloadItemListener} */
    interface DownloadItemListener extends DictionaryRecyclerAdapter.DownloadItemListener
    {
    }
}
