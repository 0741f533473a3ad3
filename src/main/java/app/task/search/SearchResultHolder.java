/*
 * Holds one list task for search result sources. Its Boolean metadata is initialised to false, and
 * listeners are notified of that extra at construction.
 */
package app.task.search;

import app.article.ArticleItem;
import app.dictionary.data.text.ArticleText;
import app.paging.DataSource;
import app.dictionary.data.source.ListTask;

public class SearchResultHolder {

    public final ListTask<DataSource<ArticleItem, ArticleText>, Boolean> articleResults =
            new ListTask<DataSource<ArticleItem, ArticleText>, Boolean>() {{
                metadata = false;
                notifyExtraChanged();
            }};
}
