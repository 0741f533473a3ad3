package app.engine;

import com.galmefen.dictionary_manager.Dictionary;

import app.article.ArticleItem;
import app.directory.Directory;
import app.paging.DataSource;

import io.reactivex.Single;

/**
 * Article lists and predefined favourites that a dictionary brings.
 */
public interface ResourceProvider extends app.resources.ResourceProvider, app.provider.ResourceProvider {
    @Override
    DataSource<ArticleItem, Void> getAdditionalArticles(Dictionary.DictionaryId dictionaryId);

    Single<Directory<ArticleItem>> getPreloadedFavorites(Dictionary.DictionaryId dictionaryId);

    /** Predefined favourites that a dictionary brings as XML; this build has no such source. */
    default Single<Directory<ArticleItem>> getXmlParsingPreloadFavorites(Dictionary.DictionaryId dictionaryId) {
        return Single.error(new UnsupportedOperationException("no XML favourites for " + dictionaryId));
    }
}
