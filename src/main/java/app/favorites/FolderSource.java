package app.favorites;

import androidx.annotation.NonNull;

import app.article.ArticleItem;
import app.directory.Directory;

/**
 * Источник корневой папки избранного.
 */
public abstract class FolderSource {
    @NonNull
    public abstract Directory<ArticleItem> getRootFolder();
}
