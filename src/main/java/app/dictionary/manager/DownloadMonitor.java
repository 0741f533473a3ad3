package app.dictionary.manager;

/**
 * Downloads as the component buttons see them
 */
public interface DownloadMonitor
{
    /**
     * {@link DictionaryManager2.DownloadCallback} under the names the component buttons use
     */
    interface DownloadCallback extends DictionaryManager2.DownloadCallback
    {
        void onProgressChanged();

        void onStateChanged();

        @Override
        default void onProgress()
        {
            onProgressChanged();
        }

        @Override
        default void onCompleted()
        {
            onStateChanged();
        }
    }
}
