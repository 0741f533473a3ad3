package app.engine;

import app.article.ArticleItem;

import java.io.Serializable;
import java.util.Map;

/**
 * Turns articles into data that can be stored (favourites, history) and back.
 */
public interface EngineSerializer {
    /**
     * Receives the articles of stored data, which the engine loads in the background.
     */
    interface EngineSerializerListener {
        void onLoadingChanged(boolean loading);

        void onItemsLoaded(Map<Serializable, ArticleItem> items);

        default void setLoading(boolean loading) {
            onLoadingChanged(loading);
        }

        default void deliver(Map<Serializable, ArticleItem> items) {
            onItemsLoaded(items);
        }
    }

    Serializable serializeArticleItem(ArticleItem item);

    ArticleItem deserializeArticleItem(Serializable data);

    void deserializeArticleItems(Serializable[] data, EngineSerializerListener listener, boolean force);
}
