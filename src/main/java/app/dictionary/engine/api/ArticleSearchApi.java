/*
 * Declares the engine's article lookups: by title, by key with a hint, the neighbouring article in
 * either direction, a pronunciation-practice article, and highlight offsets for a title given its
 * neighbouring titles and a vertical offset.
 */
package app.dictionary.engine.api;

import com.galmefen.dictionary_manager.Dictionary;

import app.article.ArticleItem;

/**
 * Article lookup of the engine.
 */
public interface ArticleSearchApi {
    ArticleItem findNeighbor(ArticleItem item, boolean next);

    ArticleItem findArticleWithHint(Dictionary.DictionaryId id, int languageFrom, String key, String hint);

    ArticleItem findArticle(Dictionary.DictionaryId id, String title, int languageFrom);

    ArticleItem findPracticePronunciation(Dictionary.DictionaryId id, String title, int languageFrom);

    int[] findHighlightOffsets(Dictionary.DictionaryId id, String title, String prevTitle, String nextTitle, int yOffset);
}
