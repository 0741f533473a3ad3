package app.core.utils;

import app.util.ByteArrayKey;

/** A favorite's history element as a map key. */
public class HistoryKey extends ByteArrayKey {
    public HistoryKey(byte[] bytes) {
        super(bytes);
    }
}
