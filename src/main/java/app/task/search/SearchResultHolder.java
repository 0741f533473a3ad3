package app.task.search;

import app.article.ArticleItem;
import app.dictionary.data.source.DataSource;
import app.dictionary.data.source.ListTask;
import app.dictionary.data.text.ArticleText;

public class SearchResultHolder {

    public final ListTask<DataSource<ArticleItem, ArticleText>, Boolean> articleResults =
            new ListTask<DataSource<ArticleItem, ArticleText>, Boolean>() {{
                extra = false;
                notifyExtraChanged();
            }};
}
