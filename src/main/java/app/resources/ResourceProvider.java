package app.resources;

import com.galmefen.dictionary_manager.Dictionary;

import app.article.ArticleItem;
import app.paging.DataSource;

/**
 * The engine's article lists ({@link app.engine.ResourceProvider}) under the name the information screens use.
 */
public interface ResourceProvider {
    DataSource<ArticleItem, Void> getAdditionalArticles(Dictionary.DictionaryId dictionaryId);
}
