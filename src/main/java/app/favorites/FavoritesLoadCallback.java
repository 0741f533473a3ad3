/*
 * Listener that receives the list of favorite ArticleItems. It is registrable with
 * FavoritesManager as a ChangeListener.
 */
package app.favorites;

import app.article.ArticleItem;

import java.util.List;

public interface FavoritesLoadCallback extends FavoritesManager.ChangeListener {
    void onFavoritesChanged(final List<ArticleItem> items);
}
