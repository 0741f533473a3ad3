/*
 * Hands out native dictionary handles for a dictionary id, resolving the id through the static
 * DictionaryManager2 to a ComponentSource location and a WORD_BASE component. withSqlite and
 * withSqliteByIndex run a callback on a cached handle: getOrOpenSqlite acquires the cache's
 * ReentrantLock and leaves it held, and closing the LockedSqlite at the end of try-with-resources
 * releases it. openSqlite instead gives the caller a private ThreadLocalSqlite bound to the
 * opening thread. The static fields are dereferenced without checks, so they must be assigned
 * before any call.
 */
package app.dictionary.engine.core;

import android.content.Context;

import app.dictionary.manager.DictionaryManager2;
import app.dictionary.manager.component.DictionaryComponent;
import app.dictionary.source.ComponentSource;
import app.info.SoundInfo;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.engine.nativewrapper.NativeDictionarySqlite;

import java.util.concurrent.locks.ReentrantLock;

public class DictionaryCache {
    public static DictionaryCache instance;
    
    /**
     * Cache used by withSqliteByIndex for sound bases, with its own lock and handle, so sound
     * lookups never replace the handle cached in instance.
     */
    public static DictionaryCache localInstance;
    
    public static Context appContext;
    
    public static DictionaryManager2 dictionaryManager;
    
    /**
     * Guards cachedKey, cachedSqlite and every use of the cached handle; being reentrant, one
     * thread may nest calls, each successful getOrOpenSqlite adding a hold and each close removing
     * one.
     */
    public final ReentrantLock lock = new ReentrantLock();
    
    public ComponentSource cachedKey = null;
    
    public NativeDictionarySqlite cachedSqlite = null;
    
    public interface SqliteCallback {
        void onSqlite(NativeDictionarySqlite sqlite);
    }
    
    /**
     * Runs task on the cached handle while the lock is held; Java skips close on a null resource,
     * and getOrOpenSqlite has already unlocked then, so an unknown dictionary just means task does
     * not run.
     */
    public static void withSqlite(Dictionary.DictionaryId dictId, SqliteCallback task) {
        ComponentSource k = getDictionaryKey(dictId);
        String base = getWordBaseName(dictId);
        // Shared handle; stays locked until closed
        try(NativeDictionarySqlite sql = instance.getOrOpenSqlite(k, base)) {
            if (sql != null) {
                task.onSqlite(sql);
            }
        }
    }
    
    /**
     * Opens a handle owned by the caller and bound to the current thread, outside the cache lock;
     * closing it disposes it. Returns null when the dictionary is unknown or has no WORD_BASE
     * component.
     */
    public static NativeDictionarySqlite openSqlite(Dictionary.DictionaryId dictId) {
        ComponentSource k = getDictionaryKey(dictId);
        String base = getWordBaseName(dictId);
        if (k != null && base != null) {
            ThreadLocalSqlite sql = new ThreadLocalSqlite(k, base);
            sql.open();
            return sql;
        }
        return null;
    }
    
    public static ComponentSource getDictionaryKey(Dictionary.DictionaryId dictId) {
        Dictionary d = dictionaryManager.getDictionary(dictId);
        return d != null ? d.location : null;
    }
    
    public static String getWordBaseName(Dictionary.DictionaryId dictId) {
        Dictionary d = dictionaryManager.getDictionary(dictId);
        if (d != null) {
            // Returns the version field of the first component typed WORD_BASE, or null when the
            // dictionary is unknown or has none.
            for (DictionaryComponent comp : d.components) {
                if (DictionaryComponent.Type.WORD_BASE.equals(comp.type)) {
                    return comp.version;
                }
            }
        }
        return null;
    }
    
    /**
     * Reuses cachedSqlite when k equals cachedKey; otherwise disposes the old handle and opens a
     * LockedSqlite for k. On success the lock stays held until the caller closes the returned
     * handle.
     */
    public final NativeDictionarySqlite getOrOpenSqlite(ComponentSource k, String base) {
        NativeDictionarySqlite sql = null;
        lock.lock();
        try {
            // Check if we have reference of given DB that are still "alive" and can
            // be reused.
            if (k != null) {
                if (!k.equals(cachedKey) || cachedSqlite == null) {
                    if (cachedSqlite != null) {
                        cachedSqlite.dispose();
                    }
                    cachedSqlite = new LockedSqlite(k, base, lock);
                    cachedSqlite.open();
                    cachedKey = k;
                }
                sql = cachedSqlite;
            }
        }
        finally {
            // Unlocks only when nothing is returned, for a null k or when opening threw; otherwise
            // the hold passes to the returned handle.
            if (sql == null) {
                lock.unlock();
            }
        }
        return sql;
    }
    
    public static class ThreadLocalSqlite extends NativeDictionarySqlite {
        public final long ownerThreadId;
        
        public ThreadLocalSqlite(ComponentSource source, String base) {
            super(appContext, source, base);
            this.ownerThreadId = Thread.currentThread()
                                       .getId();
        }
        
        @Override
        public void close() {
            dispose();
        }
        
        @Override
        public void ensureLock() {
            if (Thread.currentThread()
                      .getId() != this.ownerThreadId) {
                throw new InternalError("thread local native dictionary can't be used in another thread");
            }
        }
    }
    
    public static class LockedSqlite extends NativeDictionarySqlite {
        public final ReentrantLock lock;
        
        public LockedSqlite(ComponentSource source, String base, ReentrantLock lock) {
            super(appContext, source, base);
            this.lock = lock;
        }
        
        /**
         * Does not dispose: it releases the hold taken by getOrOpenSqlite and leaves the handle
         * cached for the next caller.
         */
        @Override
        public void close() {
            lock.unlock();
        }
        
        @Override
        public void ensureLock() {
            if (!lock.isHeldByCurrentThread()) {
                throw new InternalError("access to native dictionary should be locked");
            }
        }
    }
    
    /**
     * Uses the location of the first SoundInfo whose langFrom equals side. Example: with sound
     * infos for languages 1 and 2 and side 2, the second location is used; no match leaves k null,
     * so task never runs.
     */
    public static void withSqliteByIndex(Dictionary.DictionaryId dictId, String base, int side, SqliteCallback task) {
        ComponentSource k = null;
        Dictionary d = dictionaryManager.getDictionary(dictId);
        if (d != null) {
            for (SoundInfo info : d.soundInfos) {
                if (info.langFrom == side) {
                    k = info.location;
                    break;
                }
            }
        }
        // Uses the second shared instance
        try(NativeDictionarySqlite sql = localInstance.getOrOpenSqlite(k, null)) {
            if (sql != null) {
                task.onSqlite(sql);
            }
        }
    }
}
