/*
 * Holds one batch of loaded articles, together with the load mode listener and a flag marking the
 * batch as final; all three fields are set once in the constructor and stored exactly as given.
 */
package app.loader.article;

import app.engine.EngineSerializer.EngineSerializerListener;

import java.io.Serializable;

/**
 * Batch of loaded articles.
 */
public class ArticleBatch {
    /**
     * Loaded articles.
     */
    public final Serializable[] articles;

    /**
     * Mode of loading.
     */
    public final EngineSerializerListener loadMode;

    /**
     * Control constant.
     */
    public final boolean isFinal;

    public ArticleBatch(Serializable[] articles, EngineSerializerListener loadMode, boolean isFinal) {
        this.articles = articles;
        this.loadMode = loadMode;
        this.isFinal = isFinal;
    }
}
