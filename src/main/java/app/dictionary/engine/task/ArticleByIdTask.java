/*
 * Callback for DictionaryCache.withSqlite that stores the metadata getArticle returns for
 * articleId in a caller-supplied AtomicReference.
 */
package app.dictionary.engine.task;

import com.galmefen.engine.nativewrapper.NativeDictionarySqlite;
import com.galmefen.engine.nativewrapper.data.ArticleMetadata;

import app.dictionary.engine.core.DictionaryCache;

import java.util.concurrent.atomic.AtomicReference;

public final class ArticleByIdTask implements DictionaryCache.SqliteCallback {
    /**
     * Left unchanged if withSqlite opens no handle, so the caller then sees its initial value.
     */
    public final AtomicReference<ArticleMetadata> result;
    
    public final String articleId;
    
    public ArticleByIdTask(AtomicReference<ArticleMetadata> result, String articleId) {
        this.result = result;
        this.articleId = articleId;
    }
    
    @Override
    public final void onSqlite(NativeDictionarySqlite sql) {
        result.set(sql.getArticle(this.articleId));
    }
}
