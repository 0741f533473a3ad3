/*
 * Turns a byte count into a short English label, picking the largest 1024-based unit that the size
 * reaches.
 */
package app.dictionary.manager;

import java.util.Locale;

public class FileSizeFormatter {
    private static final long KILOBYTE = 1024L;
    private static final long MEGABYTE = 1048576L;
    private static final long GIGABYTE = 1073741824L;

    /**
     * Accepts only the three unit constants; any other value throws IllegalArgumentException.
     */
    public final String unitSuffix(long unitSize) {
        if (unitSize == KILOBYTE) {
            return " KB";
        } else if (unitSize == MEGABYTE) {
            return " MB";
        } else if (unitSize == GIGABYTE) {
            return " GB";
        } else {
            throw new IllegalArgumentException("Undefined string for size [" + unitSize + "]");
        }
    }

    public String formatSize(long size) {
        if (size >= GIGABYTE) {
            // Shows one decimal place, so 1610612736 bytes gives 1.5 GB.
            return String.format(Locale.ENGLISH, "%.1f", (double) size / GIGABYTE) + unitSuffix(GIGABYTE);
        }
        if (size >= MEGABYTE) {
            return String.format(Locale.ENGLISH, "%.1f", (double) size / MEGABYTE) + unitSuffix(MEGABYTE);
        }
        if (size >= KILOBYTE) {
            // Kilobytes use integer division, so 1536 bytes gives 1 KB with no decimal.
            return size / KILOBYTE + unitSuffix(KILOBYTE);
        }
        // A negative size prints as a bare "0" with no unit.
        return size >= 0 ? size + " B" : "0";
    }
}
