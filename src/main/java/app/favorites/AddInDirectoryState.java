/*
 * Exposes a favorites controller's current folder as the root folder; the controller is looked up
 * once, in the constructor, under a key made of a fixed prefix plus the caller's suffix.
 */
package app.favorites;

import app.article.ArticleItem;
import app.directory.Directory;

public class AddInDirectoryState extends FolderSource{

    public final FavoritesManager dataSource;

    public final FavoritesController2 controller;

    public ArticleItem item;

    public AddInDirectoryState(FavoritesManager dataSource, String symbols) {
        this.dataSource = dataSource;
        controller = this.dataSource.getController("ADD_IN_DIRECTORY" + symbols);
    }

    @Override
    public Directory<ArticleItem> getRootFolder() {
        return controller.getCurrentFolder();
    }
}
