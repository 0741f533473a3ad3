package app.loader.article;

import com.galmefen.dictionary_manager.Dictionary;

import app.engine.EngineSerializer.EngineSerializerListener;

import java.io.Serializable;
import java.util.Map;

/**
 * Emission for dictionary articles deserialization.
 */
public class DictionaryArticles {
    /**
     * Loaded articles for given dictionary.
     */
    public final Serializable[] articles;

    /**
     * Articles of the dictionary by their index.
     */
    public final Map<Integer, Serializable> articlesById;

    /**
     * Dictionary id for which articles deserialized.
     */
    public final Dictionary.DictionaryId dictionaryId;

    /**
     * Mode of loading.
     */
    public final EngineSerializerListener loadMode;

    /**
     * Control constant.
     */
    public final boolean isFinal;

    public DictionaryArticles(Serializable[] articles, Map<Integer, Serializable> articlesById,
                               Dictionary.DictionaryId dictionaryId, EngineSerializerListener mode,
                               boolean isFinal) {
        this.articles = articles;
        this.articlesById = articlesById;
        this.dictionaryId = dictionaryId;
        this.loadMode = mode;
        this.isFinal = isFinal;
    }
}
