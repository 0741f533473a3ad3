package app.dialog;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.native_engine.HtmlBuilderParams;

import app.article.ArticleItem;
import app.dictionary.engine.api.ArticleSearchApi;

/**
 * Article content of the engine: articles by word, their HTML, pictures.
 */
public interface DialogFactory {
    interface Listener {
        /**
         * @param item the article translated
         * @param query its HTML
         * @param hasArticle whether the article has blocks to hide or switch
         * @param engine the engine's article lookup
         */
        void onTranslated(ArticleItem item, String query, boolean hasArticle, ArticleSearchApi engine);
    }

    byte[] getExternalImage(Dictionary.DictionaryId dictId, String image, int zoom, String extension);

    ArticleItem find(Dictionary.DictionaryId dictId, int languageFrom, String word, String hint);

    /**
     * Builds the HTML of the next article and hands it to the listener.
     * @return false if there is no article to translate
     */
    boolean translateNext(ArticleItem current, ArticleItem next, HtmlBuilderParams params, Listener listener);

    boolean hasHideOrSwitchBlocks(Dictionary.DictionaryId dictId);
}
