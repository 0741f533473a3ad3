/*
 * Pairs a dictionary id with the SingleSubject through which that dictionary's root directory of
 * articles is delivered.
 */
package app.dictionary.preload;

import com.galmefen.dictionary_manager.Dictionary;

import app.article.ArticleItem;
import app.directory.Directory;

import io.reactivex.subjects.SingleSubject;

public class DictionaryRootRequest {
    public final Dictionary.DictionaryId dictionaryId;
    /**
     * Not final, so the subject can be replaced after construction.
     */
    public SingleSubject<Directory<ArticleItem>> rootSource;

    public DictionaryRootRequest(Dictionary.DictionaryId dictionaryId, SingleSubject<Directory<ArticleItem>> rootSource) {
        this.dictionaryId = dictionaryId;
        this.rootSource = rootSource;
    }
}
