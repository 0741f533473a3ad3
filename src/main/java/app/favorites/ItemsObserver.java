/*
 * A controller listener with one callback that takes a list of article items.
 */
package app.favorites;

import app.article.ArticleItem;

import java.util.List;

public interface ItemsObserver extends FavoritesController2.Listener {
    void onItemsChanged(List<ArticleItem> items);
}
