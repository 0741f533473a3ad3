/*
 * Single-method callback that hands a list of article items to the implementer.
 */
package app.history;

import app.article.ArticleItem;

import java.util.List;

public interface DictionaryListener {
    void onDictionariesChanged(List<ArticleItem> items);
}
