/*
 * Describes one storage location by path with emulated and removable flags; identity is the path
 * alone, so equality, hashing and list lookups ignore the flags. getMountPoint estimates where the
 * path's file system is mounted.
 */
package app.storage;

import java.io.File;
import java.util.LinkedList;

/**
 * Хранилище.
 */
public class ComponentItem {
    public final String path;
    public final boolean emulated;
    public final boolean removable;

    public ComponentItem(String path, boolean emulated, boolean removable) {
        this.path = path;
        this.emulated = emulated;
        this.removable = removable;
    }

    /**
     * Matches only when a listed entry's stored path equals the file's absolute path exactly; the
     * probe's false flags play no part.
     */
    public static boolean isListed(File file, LinkedList<ComponentItem> lst) {
        return lst.contains(new ComponentItem(file.getAbsolutePath(), false, false));
    }

    /**
     * Получить точку монтирования
     */
    public String getMountPoint() {
        // Walks up parent directories while each reports the same total space as the path,
        // stopping at the root; e.g. for /a/b/c, when /a/b shares its size and /a differs, the
        // result is /a/b.
        File subFile = new File(path);
        File mountPoint = subFile;
        final long substorageSize = subFile.getTotalSpace();
        for (;;) {
            final File parent = mountPoint.getParentFile();
            if (parent != null) {
                long parentSize = parent.getTotalSpace();
                if (parentSize == substorageSize) {
                    mountPoint = parent;
                } else {
                    break;
                }
            } else {
                break;
            }
        }
        return mountPoint.getAbsolutePath();
    }

    @Override
    public boolean equals(Object obj) {
        return ((obj instanceof ComponentItem) && (path.equals(((ComponentItem)obj).path)));
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return "path: " + path + "; emulated: " + emulated + "; removable: " + removable;
    }

}
