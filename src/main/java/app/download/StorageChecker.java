package app.download;

import android.content.Context;

import java.io.File;

import app.util.SystemUtils;

public class StorageChecker {

    public StorageChecker(Context context) {
    }

    public int attempts;

    public void checkSpace(DownloadEntry entry, long requiredSpace) throws DownloadException {
        attempts = 0;

        if (requiredSpace == 0) return;

        // free space in the filesystem holding the file
        File file = entry.file;
        long mountSize = SystemUtils.getFreeSpace(file);

        // fail if there is room neither for 'requiredSpace' nor for the rest of the download
        if (mountSize < Math.max(requiredSpace, entry.request.size - file.length()))
            throw new DownloadException(DownloadError.STORAGE_INSUFFICIENT_SPACE, "Not enough free space (" + mountSize + " bytes) in the filesystem root of the file: " + entry.file);
    }
}
