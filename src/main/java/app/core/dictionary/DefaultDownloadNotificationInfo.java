package app.core.dictionary;

import app.core.dictionary.download.DownloadNotificationInfo;

/**
 * The default download notifications
 */
public final class DefaultDownloadNotificationInfo implements DownloadNotificationInfo
{
}
