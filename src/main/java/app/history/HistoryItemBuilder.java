/*
 * Fluent builder: each with-method returns a builder so calls chain, and getText yields the
 * resulting string.
 */
package app.history;

import app.article.ArticleItem;

import java.util.List;

public interface HistoryItemBuilder {
    HistoryItemBuilder withItems(List<ArticleItem> items);
    HistoryItemBuilder withHint(String hint);
    HistoryItemBuilder withSubtitle(String subTitle);
    HistoryItemBuilder withTitle(String title);

    String getText();
}
