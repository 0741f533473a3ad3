/*
 * Callback that writes getArticle's metadata for key into the shared result; the caller reads it
 * after withSqlite returns.
 */
package app.dictionary.engine.task;

import com.galmefen.engine.nativewrapper.NativeDictionarySqlite;
import com.galmefen.engine.nativewrapper.data.ArticleMetadata;

import app.dictionary.engine.core.DictionaryCache;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Get article metadata by article key.
 */
public final class ArticleByKeyTask implements DictionaryCache.SqliteCallback {
    public final AtomicReference<ArticleMetadata> result;
    
    public final String key;
    
    public ArticleByKeyTask(AtomicReference<ArticleMetadata> result, String key) {
        this.result = result;
        this.key = key;
    }
    
    @Override
    public final void onSqlite(NativeDictionarySqlite sql) {
        // Same lookup as ArticleByIdTask and ArticleByNameTask: the key is passed straight to
        // getArticle.
        result.set(sql.getArticle(this.key));
    }
}
