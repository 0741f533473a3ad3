/*
 * Callback that stores the word base forms of word in languageId into result; ArticleSearch reads
 * them to retry a failed title search.
 */
package app.dictionary.engine.task;

import com.galmefen.engine.nativewrapper.NativeDictionarySqlite;

import app.dictionary.engine.core.DictionaryCache;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class WordBaseFormTask implements DictionaryCache.SqliteCallback {
    public final AtomicReference<List<String>> result;
    
    public final String word;
    
    public final int languageId;
    
    public WordBaseFormTask(AtomicReference<List<String>> result, String word, int languageId) {
        this.result = result;
        this.word = word;
        this.languageId = languageId;
    }
    
    @Override
    public final void onSqlite(NativeDictionarySqlite sql) {
        // Replaces the caller's initial empty list only when withSqlite opens a handle.
        result.set(sql.getWordBaseForm(this.word, this.languageId));
    }
}
