/*
 * Callback that asks the handle for the highlight offsets of a word, given the text before and
 * after it and a position, and stores the int array in the shared result.
 */
package app.dictionary.engine.task;

import com.galmefen.engine.nativewrapper.NativeDictionarySqlite;

import app.dictionary.engine.core.DictionaryCache;

import java.util.concurrent.atomic.AtomicReference;

public final class HighlightOffsetTask implements DictionaryCache.SqliteCallback {
    public final AtomicReference<int[]> result;
    
    public final String word;
    
    public final String beforeText;
    
    public final String afterText;
    
    public final int position;
    
    public HighlightOffsetTask(AtomicReference<int[]> result, String word, String beforeText, String afterText, int position) {
        this.result = result;
        this.word = word;
        this.beforeText = beforeText;
        this.afterText = afterText;
        this.position = position;
    }
    
    @Override
    public final void onSqlite(NativeDictionarySqlite sql) {
        // ArticleSearch passes title, prevTitle, nextTitle and yOffset as word, beforeText,
        // afterText and position.
        result.set(sql.getHighlightOffset(this.word, this.beforeText, this.afterText, this.position));
    }
}
