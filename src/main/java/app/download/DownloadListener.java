package app.download;

/**
 * Told on the main thread when a download changes its state or makes progress
 */
public interface DownloadListener
{
    enum Action
    {
        STATE,
        PROGRESS
    }

    void onStatusChanged(DownloadEntry entry, Action action);
}
