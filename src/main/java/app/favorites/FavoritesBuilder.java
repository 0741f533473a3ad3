package app.favorites;

import app.article.ArticleItem;
import app.directory.Directory;

public interface FavoritesBuilder {
    FavoritesBuilder setName(String name);

    FavoritesBuilder setDescription(String description);

    FavoritesBuilder setKey(String key);

    FavoritesBuilder setTag(String tag);

    FavoritesBuilder setSortOrder(FavoritesMarker marker, SortOrder order);

    FavoritesBuilder setDirectory(Directory<ArticleItem> directory);
}
