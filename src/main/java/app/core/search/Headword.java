package app.core.search;

import app.article.ArticleItem;
import app.paging.DataSource;
import app.search.SearchResultList;

/**
 * One group of search results: a list of articles.
 */
public interface Headword extends DataSource<ArticleItem, SearchResultList> {
}
