/*
 * Fetches one article by id when the cache hands over a NativeDictionarySqlite, leaving the result
 * in an AtomicReference the caller supplied.
 */
package app.dictionary.preload;

import com.galmefen.engine.nativewrapper.NativeDictionarySqlite;

import app.dictionary.engine.core.DictionaryCache;

import java.util.concurrent.atomic.AtomicReference;

public final class ArticleCallback implements DictionaryCache.SqliteCallback {
    public final AtomicReference resultRef;
    public final String articleId;

    public ArticleCallback(AtomicReference atomicReference, String articleId) {
        this.resultRef = atomicReference;
        this.articleId = articleId;
    }

    @Override
    public final void onSqlite(NativeDictionarySqlite sqlite) {
        // Overwrites any earlier value, so the caller should read the reference only after
        // onSqlite has run.
        this.resultRef.set(sqlite.getArticle(this.articleId));
    }
}
