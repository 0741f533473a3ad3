package app.dictionary.manager;

/**
 * Downloads as the dictionary details see them
 */
public interface DownloadController
{
    /**
     * {@link DictionaryManager2.DownloadCallback} under the names the dictionary details use
     */
    interface DownloadCallback extends DictionaryManager2.DownloadCallback
    {
        void onReady();

        void onDone();

        @Override
        default void onProgress()
        {
            onReady();
        }

        @Override
        default void onCompleted()
        {
            onDone();
        }
    }
}
