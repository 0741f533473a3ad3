package app.download;

import java.io.File;

/**
 * A snapshot of a download, as the listeners and the notifications get it
 */
public final class DownloadEntry
{
    public final DownloadJob parent;
    public final DownloadRequest request;
    /** the file the download writes */
    public final File file;
    public final DownloadState state;
    public final long downloadedBytes;
    /** bytes per second */
    public final long speed;

    public DownloadEntry(DownloadJob parent, DownloadRequest request, DownloadState state, long downloadedBytes, long speed)
    {
        this.parent = parent;
        this.request = request;
        this.file = new File(request.file, request.fileName);
        this.state = state;
        this.downloadedBytes = downloadedBytes;
        this.speed = speed;
    }

    public boolean isTransferring()
    {
        return state == DownloadState.DOWNLOADING;
    }

    public static boolean hasKnownSize(DownloadEntry entry)
    {
        return entry.request.size > 0;
    }
}
