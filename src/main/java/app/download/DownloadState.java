package app.download;

/**
 * State of a download; listeners and notifications tell the states apart by their order: in progress, stopped,
 * done, then the errors (connection unavailable, connection lost, file system, space, other)
 */
public enum DownloadState
{
    CONNECTING,
    DOWNLOADING,
    CANCELED,
    PAUSED,
    SUCCESSFUL,
    NO_CONNECTION,
    ROAMING_NOT_ALLOWED,
    CONNECTION_LOST,
    TIMEOUT,
    UNKNOWN_HOST,
    HTTP_CODE_from_300_to_400_UNHANDLED_REDIRECT,
    HTTP_CODE_from_400_to_600_UNHANDLED_HTTP_OR_SERVER,
    HTTP_CODE_all_UNHANDLED_OTHER,
    SIZE_MISMATCH,
    FILESYSTEM_ERROR,
    STORAGE_INSUFFICIENT_SPACE,
    UNKNOWN_ERROR
}
