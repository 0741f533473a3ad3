/*
 * Single-method callback that receives a list of article items.
 */
package app.history;

import app.article.ArticleItem;

import java.util.List;

public interface ItemsListener {
    void onItemsChanged(List<ArticleItem> articleEntries);
}
