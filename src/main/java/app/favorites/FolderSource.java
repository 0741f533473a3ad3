/*
 * Abstract provider whose single method returns the root TreeNode folder of ArticleItem favorites,
 * declared non-null.
 */
package app.favorites;

import androidx.annotation.NonNull;

import app.article.ArticleItem;
import app.common.tree.TreeNode;

/**
 * Источник корневой папки избранного.
 */
public abstract class FolderSource {
    @NonNull
    public abstract TreeNode<ArticleItem> getRootFolder();
}
