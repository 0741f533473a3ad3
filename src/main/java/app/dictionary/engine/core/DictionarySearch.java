/*
 * Answers word-base-form, HTML and title lookups against a dictionary. Each synchronized method
 * runs a static collect helper through DictionaryCache.withSqlite, which writes into an
 * AtomicReference that the method then reads; when no handle opens, the initial empty list or
 * empty string comes back.
 */
package app.dictionary.engine.core;

import android.content.Context;

import app.article.ArticleItem;
import app.dictionary.engine.api.DictionarySearchApi;
import app.dictionary.engine.task.ArticleSearch;
import app.dictionary.manager.DictionaryManager2;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.engine.nativewrapper.NativeDictionarySqlite;
import com.galmefen.native_engine.HtmlBuilderParams;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class DictionarySearch implements DictionarySearchApi {
    
    public DictionarySearch(Context context, DictionaryManager2 dictionaryManager2) {
    }
    
    @Override
    public synchronized String[] lookupWordBaseForms(Dictionary.DictionaryId id, Dictionary.Direction direction,
                                                     String text) {
        // AtomicReference lets the lambda publish a result, since captured locals must be
        // effectively final.
        final AtomicReference<List<String>> wbfs = new AtomicReference<>(Collections.emptyList());
        DictionaryCache.withSqlite(id, (sql) -> collectWordBaseForms(wbfs, text, direction, sql));
        return wbfs.get()
                   .toArray(new String[0]);
    }
    
    public static void collectWordBaseForms(AtomicReference<List<String>> wbfs, String text,
                                            Dictionary.Direction direction, NativeDictionarySqlite sql) {
        wbfs.set(sql.getWordBaseForm(text, direction.mLanguageFrom));
    }
    
    @Override
    public synchronized String buildHtml(ArticleItem articleItem, HtmlBuilderParams params) {
        AtomicReference<String> html = new AtomicReference<>("");
        DictionaryCache.withSqlite(articleItem.dictionaryId, (sql) -> collectHtml(html, articleItem, params, sql));
        return html.get();
    }
    
    public static void collectHtml(AtomicReference<String> html, ArticleItem articleItem, HtmlBuilderParams params,
                                   NativeDictionarySqlite sql) {
        // Builds HTML for the article id using the handle of the article's own dictionary.
        html.set(sql.buildHtml(articleItem.articleId, params));
    }
    
    @Override
    public synchronized ArticleItem getArticleByTitle(Dictionary.DictionaryId id, Dictionary.Direction direction,
                                                      String title) {
        // Passes false, so the first attempt uses UserInputForSearch rather than ProperTitle;
        // ArticleSearch still falls back to word base forms when that finds nothing.
        return new ArticleSearch().findArticleInternal(id, title, direction.mLanguageFrom, false);
    }
    
    @Override
    public synchronized Dictionary.Direction getDirection(Dictionary.DictionaryId dictionaryId, int side) {
        return null;
    }
}
