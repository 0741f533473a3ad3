package app.core.engine;

import app.article.ArticleItem;
import app.dictionary.engine.api.EngineApi;
import app.engine.ResourceProvider;

import java.util.Comparator;

/**
 * The dictionary engine as the application holds it.
 */
public interface EngineArticle extends EngineApi, ResourceProvider {
    /**
     * Orders articles by their headwords.
     */
    Comparator<ArticleItem> getArticleComparator();
}
