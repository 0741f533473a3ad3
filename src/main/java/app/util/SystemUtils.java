package app.util;

import android.os.Looper;

import java.io.File;

/**
 * System and storage helpers of the downloader
 */
public class SystemUtils
{
    protected SystemUtils()
    {
    }

    /**
     * The download tasks are kept on the main thread only
     */
    public static void checkThread()
    {
        if (Looper.myLooper() != Looper.getMainLooper())
        {
            throw new IllegalStateException("Must be called on the main thread");
        }
    }

    /**
     * @return the bytes available in the filesystem that holds the path (the nearest existing directory of it)
     */
    public static long getFreeSpace(File path)
    {
        File directory = path;
        while (directory != null && !directory.isDirectory())
        {
            directory = directory.getParentFile();
        }
        return directory == null ? 0L : directory.getUsableSpace();
    }
}
