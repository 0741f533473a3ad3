/*
 * Pins where formatSize switches between B, KB, MB and GB, how many decimals each unit shows, and
 * what a negative size gives.
 */
package app.dictionary.manager;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FileSizeFormatterTest {
    private final FileSizeFormatter formatter = new FileSizeFormatter();

    @Test
    public void eachUnitStartsAtItsBoundary() {
        assertEquals("1023 B", formatter.formatSize(1023));
        assertEquals("1 KB", formatter.formatSize(1024));
        // 1048575 is 1024 KB minus one byte, about 1023.999 KB; the expected "1023 KB" means KB
        // values are cut to whole numbers, not rounded up.
        assertEquals("1023 KB", formatter.formatSize(1048575));
        assertEquals("1.0 MB", formatter.formatSize(1048576));
        // 1610612736 is 1.5 × 1024³; MB and GB are shown with one decimal.
        assertEquals("1.5 GB", formatter.formatSize(1610612736L));
    }

    @Test
    public void negativeSizeIsZero() {
        // A negative size gives a bare "0" with no unit.
        assertEquals("0", formatter.formatSize(-1));
    }
}
