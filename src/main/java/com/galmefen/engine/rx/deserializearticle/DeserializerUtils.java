/*
 * Turns a stored PersistentArticle back into an ArticleItem. It finds the dictionary whose id
 * matches the article's dictId, then builds the item from the article's history element and
 * highlights. Both methods lock on the class object, so conversions run one at a time across
 * threads.
 */
package com.galmefen.engine.rx.deserializearticle;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.engine.nativewrapper.ArticleItemFactorySqlite;
import com.galmefen.native_engine.PersistentArticle;

import app.article.ArticleItem;
import app.dictionary.manager.DictionaryManager2;

public final class DeserializerUtils {

    public static ArticleItem deserializeFromPersistentArticle(PersistentArticle persistentArticle, DictionaryManager2 dictionaryManager) {
        synchronized (DeserializerUtils.class) {
            ArticleItem item = null;
            Dictionary.DictionaryId id = new Dictionary.DictionaryId(persistentArticle.dictId);
            // The loop does not stop at the first match; if several dictionaries share the id, the
            // last one wins, and with no match the result is null.
            for (Dictionary d : dictionaryManager.getDictionaries()) {
                if (d.dictionaryId.equals(id)) {
                    // Calling the other synchronized method re-enters the same class lock, which
                    // Java monitors permit.
                    item = deserializeFromPersistentArticleForDictionary(persistentArticle, d);
                }
            }
            return item;
        }
    }

    public static ArticleItem deserializeFromPersistentArticleForDictionary(PersistentArticle persistentArticle, Dictionary dictionary) {
        synchronized (DeserializerUtils.class) {
            ArticleItem item = null;
            // Without a history element nothing is built and null is returned, even though the
            // dictionary matched.
            if (persistentArticle.historyElement != null) {
                item = ArticleItemFactorySqlite
                        .createNormalFromHistoryElement(dictionary.dictionaryId, persistentArticle.historyElement, persistentArticle.highlights);
            }
            return item;
        }
    }

}
