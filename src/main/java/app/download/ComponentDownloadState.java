package app.download;

import java.util.Map;

/**
 * Progress of a component's download, as the dictionaries screens and the download notifications show it
 */
public final class ComponentDownloadState
{
    public final String downloadId;
    public final ConnectionInfo.ConnectionState state;
    /** the extras of the download request (the dictionary and the component) */
    public final Map<String, Object> metadata;
    public final long downloadedBytes;
    public final long totalBytes;
    /** bytes per second */
    public final long speed;
    /** the dictionary manager's names for the sizes */
    public final long downloadedSize;
    public final long componentSize;

    public ComponentDownloadState(String downloadId, ConnectionInfo.ConnectionState state, Map<String, Object> metadata,
            long downloadedBytes, long totalBytes, long speed)
    {
        this.downloadId = downloadId;
        this.state = state;
        this.metadata = metadata;
        this.downloadedBytes = this.downloadedSize = downloadedBytes;
        this.totalBytes = this.componentSize = totalBytes;
        this.speed = speed;
    }
}
