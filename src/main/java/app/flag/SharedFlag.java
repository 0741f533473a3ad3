/*
 * Holds one process-wide boolean that any thread can read or set atomically.
 */
package app.flag;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SharedFlag {
    public static final AtomicBoolean flag = new AtomicBoolean(false);

}
