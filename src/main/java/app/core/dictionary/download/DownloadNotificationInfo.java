package app.core.dictionary.download;

/**
 * What the download notifications show (configured by the application)
 */
public interface DownloadNotificationInfo
{
}
