package app.common.article;

import app.article.SqliteBilingualArticleFragment;

/**
 * The article of the share screen on a tablet, for the sqlite dictionaries.
 */
public class SqliteArticleFragment extends SqliteBilingualArticleFragment {
}
