/*
 * Abstract contract for a favorites store that keeps ArticleItem entries in TreeNode folders.
 * Subclasses provide adding single items, entries and lists, removing items and folders, listener
 * registration, an asynchronous dictionary-id lookup and lookups of controllers and folder
 * sources. Only addCallback has a body here, and it forwards to addListener.
 */
package app.favorites;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.article.ArticleItem;
import app.common.tree.TreeNode;

import com.galmefen.dictionary_manager.Dictionary;

import io.reactivex.Single;

import java.util.List;

public abstract class FavoritesManager {

    public interface Observer {
    }

    public interface ChangeListener {}

    public abstract boolean addItem(final @Nullable ArticleItem favoriteItem,
                                    final @NonNull TreeNode<ArticleItem> currentFolder);

    public abstract boolean addEntry(@NonNull final TreeNode<ArticleItem> currentFolder,
                                     @Nullable final String text,
                                     @NonNull final String dictId);

    public abstract boolean removeDirectory(final @NonNull TreeNode<ArticleItem> rootFolder,
                                         final @NonNull String folderLabel);

    public abstract void addListener(final @NonNull FavoritesManager.ChangeListener controllerListener);

    /**
     * Same registration path as addListener, so a subclass that overrides addListener changes both
     * entry points.
     */
    public void addCallback(final @NonNull FavoritesManager.ChangeListener controllerListener) {
        addListener(controllerListener);
    }

    public abstract boolean addItems(final @NonNull List<ArticleItem> favoriteInstanceList);

    /**
     * The result is an RxJava Single, so subscribers get either one list or one error.
     */
    public abstract Single<List<Dictionary.DictionaryId>> getDictionaryIds();

    public abstract boolean removeItem(final ArticleItem item,
                                       final TreeNode<ArticleItem> node);

    public abstract FavoritesController2 getController(final @NonNull String key);

    public abstract FolderSource getFavoritesController(final String folderController);
}
