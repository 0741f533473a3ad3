package app.core.dictionary.download;

import app.download.ConnectionInfo;

/**
 * The settings of the component downloads, as the application's start fills them in
 */
public class DownloaderSettings extends ConnectionInfo
{
}
