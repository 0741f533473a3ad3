/*
 * Describes one download: source URL, headers, destination file and options, identified by its
 * key.
 */
package app.download;

import android.util.Pair;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;

public class DownloadRequest {

    public String key;
    public String url;
    public LinkedList<Pair<String, String>> headers;
    public boolean allowRoaming;
    public File file;
    public long size;
    public boolean overwrite;
    public String fileName;

    public static DownloadRequest defaultInstance = new DownloadRequest();
    public String nodeId;
    public HashMap<String, Object> extras = new HashMap<>(2);

    /**
     * Equality and hashing use only the key, so two requests with the same key but different URLs
     * are equal; the key must be non-null for either to work.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof DownloadRequest && key.equals(((DownloadRequest) o).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return key;
    }

}
