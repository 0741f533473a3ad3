/*
 * Daemon loop that blocks on its queue, drops each enqueued reference from the tracking set, frees
 * it if it is Freeable and clears it.
 */
package app.dictionary.engine.gc;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.HashSet;
import java.util.Set;

public class ReferenceCleaner extends Thread {
    
    public final ReferenceQueue<Object> queue;
    
    /**
     * Holds registered references strongly so they stay reachable until enqueued; guarded by this
     * thread's monitor.
     */
    public final Set<Reference<?>> references;
    
    public ReferenceCleaner() {
        queue = new ReferenceQueue<>();
        references = new HashSet<>();
    }
    
    @Override
    public void run() {
        for (; ; ) {
            try {
                Reference<?> reference = queue.remove();
                synchronized (this) {
                    references.remove(reference);
                }
                if (reference instanceof Freeable) {
                    ((Freeable) reference).free();
                }
                reference.clear();
            } catch (InterruptedException e) {
                // nothing to do
            }
        }
    }
    
}
