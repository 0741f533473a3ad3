/*
 * Wraps a byte array so hash maps and sets compare keys by array contents instead of array
 * identity.
 */
package app.util;

import java.util.Arrays;

/** Used to treat value of the byte array as key */
public class ByteArrayKey {
    public final byte[] bytes;

    public ByteArrayKey(byte[] bytes) {
        if (bytes == null)
            throw new NullPointerException();
        // The array is stored as given; changing its bytes after it is used as a key changes its
        // hash code.
        this.bytes = bytes;
    }

    @Override
    public boolean equals(Object other) {
        if(!(other instanceof ByteArrayKey))
            return false;
        else
            return Arrays.equals(bytes, ((ByteArrayKey) other).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }

}
