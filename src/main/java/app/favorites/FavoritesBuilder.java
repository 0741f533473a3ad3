/*
 * Fluent configuration interface in which each setter returns a FavoritesBuilder so calls can
 * chain. It covers title, description, highlight, dictionary, source marker with sort order, and
 * root folder.
 */
package app.favorites;

import app.article.ArticleItem;
import app.common.tree.TreeNode;

public interface FavoritesBuilder {
    FavoritesBuilder setTitle(String name);

    FavoritesBuilder setDescription(String description);

    FavoritesBuilder setHighlightColor(String key);

    FavoritesBuilder setDictionaryId(String tag);

    FavoritesBuilder setSource(FavoritesMarker marker, SortOrder order);

    FavoritesBuilder setRootFolder(TreeNode<ArticleItem> directory);
}
