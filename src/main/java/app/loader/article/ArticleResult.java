package app.loader.article;

import app.article.ArticleItem;
import app.engine.EngineSerializer.EngineSerializerListener;

import java.io.Serializable;
import java.util.Map;

/**
 * Results of loading articles.
 */
public class ArticleResult {
    /**
     * Mode of loading.
     */
    public final EngineSerializerListener loadMode;

    /**
     * Loaded articles.
     */
    public final Serializable[] articles;

    /**
     * null, if not deserialized. Non-null value instead.
     */
    public final Map<Integer, ArticleItem> results;

    public ArticleResult(EngineSerializerListener loadMode, Serializable[] articles, Map<Integer, ArticleItem> results) {
        this.loadMode = loadMode;
        this.articles = articles;
        this.results = results;
    }
}
