/*
 * A FavoritesController2.Listener that also takes lists of ArticleItem to display and on/off
 * loading-state switches.
 */
package app.favorites;

import java.util.List;

import app.article.ArticleItem;

public interface FavoritesView2 extends app.favorites.FavoritesController2.Listener {
        void showFavorites(List<ArticleItem> items);

        void setLoading(boolean show);
}
