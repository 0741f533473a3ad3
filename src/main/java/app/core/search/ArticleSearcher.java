package app.core.search;

import com.galmefen.dictionary_manager.Dictionary;

import app.article.ArticleItem;

/**
 * Looks up the article of a word in a direction of a dictionary (null when the dictionary has none)
 */
public interface ArticleSearcher
{
    ArticleItem find(Dictionary.DictionaryId dictionaryId, Dictionary.Direction direction, String word);
}
