package app.core.key;

import app.util.ByteArrayKey;

/** A history entry's element as a map key. */
public class HistoryElementKey extends ByteArrayKey {
    public HistoryElementKey(byte[] bytes) {
        super(bytes);
    }
}
