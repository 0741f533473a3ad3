/*
 * Serves additional article lists and preloaded favourites for each dictionary by forwarding every
 * call to the engine held by the dictionary manager. getEngine casts the manager to
 * DictionaryManagerImpl and its engine to ResourceProvider, so any other manager type, or an
 * engine that does not implement ResourceProvider, throws ClassCastException.
 */
package app.core.impl;

import android.content.Context;

import com.galmefen.dictionary_manager.Dictionary;

import app.article.ArticleItem;
import app.core.dictionary.DictionaryManager;
import app.dictionary.manager.DictionaryManagerImpl;
import app.directory.Directory;
import app.engine.ResourceProvider;
import app.paging.DataSource;

import io.reactivex.Single;

/**
 * Article lists and predefined favourites of the dictionaries, from the engine of the dictionary manager
 */
public final class DictionaryResourcesProvider implements ResourceProvider
{
    public final Context context;
    public final DictionaryManager dictionaryManager;

    public DictionaryResourcesProvider(Context context, DictionaryManager dictionaryManager)
    {
        this.context = context;
        this.dictionaryManager = dictionaryManager;
    }

    @Override
    public DataSource<ArticleItem, Void> getAdditionalArticles(Dictionary.DictionaryId dictionaryId)
    {
        return getEngine().getAdditionalArticles(dictionaryId);
    }

    @Override
    public Single<Directory<ArticleItem>> getPreloadedFavorites(Dictionary.DictionaryId dictionaryId)
    {
        return getEngine().getPreloadedFavorites(dictionaryId);
    }

    public ResourceProvider getEngine()
    {
        // The engine is read through the manager on each call, not cached at construction.
        return (ResourceProvider) ((DictionaryManagerImpl) dictionaryManager).engine;
    }
}
