package app.download;

/**
 * Why a download failed; each error ends the download in the {@link DownloadState} of the same name
 */
public enum DownloadError
{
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
    UNKNOWN_ERROR;

    public DownloadState toState()
    {
        return DownloadState.valueOf(name());
    }
}
