/*
 * Callback that stores getArticle's metadata for name in result, which the caller reads once
 * withSqlite has returned.
 */
package app.dictionary.engine.task;

import com.galmefen.engine.nativewrapper.NativeDictionarySqlite;
import com.galmefen.engine.nativewrapper.data.ArticleMetadata;

import app.dictionary.engine.core.DictionaryCache;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Get article metadata by article name.
 */
public final class ArticleByNameTask implements DictionaryCache.SqliteCallback {
    public final AtomicReference<ArticleMetadata> result;
    
    public final String name;
    
    public ArticleByNameTask(AtomicReference<ArticleMetadata> result, String name) {
        this.result = result;
        this.name = name;
    }
    
    @Override
    public final void onSqlite(NativeDictionarySqlite sql) {
        // The name goes to getArticle unchanged, the same call the id and key tasks make.
        result.set(sql.getArticle(this.name));
    }
}
