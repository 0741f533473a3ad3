/*
 * Frees a target once another object is collected: register queues a phantom reference to the
 * referent on the daemon cleaner thread, which calls free when the reference is enqueued.
 */
package app.dictionary.engine.gc;

import java.lang.ref.PhantomReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class FreeableReference<T extends Freeable> extends PhantomReference<Object> implements Freeable {
    
    public static final ReferenceCleaner cleaner = new ReferenceCleaner();
    
    static {
        cleaner.setDaemon(true);
        cleaner.start();
    }
    
    public final T target;
    
    public final AtomicBoolean freed = new AtomicBoolean(false);
    
    public static <T extends Freeable> FreeableReference<T> register(Object referent, T target) {
        synchronized (cleaner) {
            FreeableReference<T> ref = new FreeableReference<>(referent, target);
            cleaner.references.add(ref);
            return ref;
        }
    }
    
    public FreeableReference(Object referent, T target) {
        super(referent, cleaner.queue);
        this.target = target;
    }
    
    @Override
    public void free() {
        // compareAndSet lets the target's free run at most once, whether free is called
        // explicitly, by the cleaner, or both.
        if (freed.compareAndSet(false, true)) {
            target.free();
        }
    }
}
