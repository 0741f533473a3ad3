package app.favorites;

import androidx.annotation.NonNull;

import app.article.ArticleItem;
import app.utils.text.Dictionary2;
import app.common.tree.TreeNode;
import app.directory.Directory;

/**
 * Контроллер избранного.
 */
public abstract class FavoritesController2 {

    /**
     * Слушатель контроллера.
     */
    public interface Listener {
    }

    /**
     * The folder dialogs call folderExists before addFolder with a trimmed, non-empty name and
     * treat a false result from addFolder as not added.
     */
    public abstract void reset();

    /**
     * Добавить папку.
     *
     * @param folderName 'folderLabel': {@link String} название новой папки.
     * @return 'result': {@code true} если папка успешно добавлена, иначе - {@code false}.
     */
    public abstract boolean addFolder(@NonNull String folderName);

    public abstract void release();

    public abstract Dictionary2 getSorting();

    /**
     * Возвращает текущую папку для контроллера.
     *
     * @return 'root': {@link TreeNode} текущая папка для контроллера.
     */
    public abstract Directory<ArticleItem> getCurrentFolder();

    /**
     * Устанавливает текущую папку для контроллера.
     *
     * @param currentFolder 'currentFolder': {@link TreeNode} текущая папка.
     */
    public abstract void setCurrentFolder(final @NonNull TreeNode<ArticleItem> currentFolder);

    /**
     * Перезагружает список избранного.
     */
    public abstract void reload();

    /**
     * Проверяет наличие папки.
     *
     * @param folderName 'folderLabel': {@link String} название папки
     * @return 'result': {@code true} если папка существует, иначе - {@code false}.
     */
    public abstract boolean folderExists(String folderName);

    /**
     * @return 'result': {@code true} текущая папка для контроллера является корневой, иначе - {@code false}.
     */
    public abstract boolean isAtRoot();

    /**
     * Listener declares no methods of its own.
     */
    public abstract void addListener(Listener controller2Listener);

    public abstract void setSearchEnabled(boolean searchEnabled);

    public abstract void removeListener(Listener controller2Listener);

}
