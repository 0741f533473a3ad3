/*
 * Declares the engine calls that resolve a word's base forms, fetch an article by title in a
 * direction, map a dictionary side number to a direction, and render an article to HTML with given
 * builder parameters.
 */
package app.dictionary.engine.api;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.native_engine.HtmlBuilderParams;

import app.article.ArticleItem;

/**
 * Word forms and article HTML of the engine.
 */
public interface DictionarySearchApi {
    String[] lookupWordBaseForms(Dictionary.DictionaryId id, Dictionary.Direction direction, String text);

    String buildHtml(ArticleItem articleItem, HtmlBuilderParams params);

    ArticleItem getArticleByTitle(Dictionary.DictionaryId id, Dictionary.Direction direction, String title);

    Dictionary.Direction getDirection(Dictionary.DictionaryId dictionaryId, int side);
}
