/*
 * Abstract history source: implementers supply article items, a one-shot Single of dictionary ids,
 * a removability check and item adding.
 */
package app.history;

import com.galmefen.dictionary_manager.Dictionary;

import app.article.ArticleItem;

import java.util.List;

public abstract class HistoryDataSource {

    public interface Listener {
    }

    public abstract List<ArticleItem> getItems();

    public abstract io.reactivex.Single<List<Dictionary.DictionaryId>> observeDictionaries();

    public abstract boolean isRemovable(ArticleItem entry);

    public abstract void addItem(ArticleItem item);
}
