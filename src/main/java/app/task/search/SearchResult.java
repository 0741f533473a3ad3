/*
 * Pairs the per-word result sources of a search with a flag saying whether anything was found.
 */
package app.task.search;

import app.article.ArticleItem;
import app.paging.DataSource;
import app.dictionary.data.text.ArticleText;

import java.util.List;

public class SearchResult {

    public final List<DataSource<ArticleItem, ArticleText>> items;
    public final boolean found;

    public SearchResult(List<DataSource<ArticleItem, ArticleText>> results, boolean found) {
        this.items = results;
        this.found = found;
    }
}
