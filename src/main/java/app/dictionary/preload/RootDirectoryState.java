/*
 * Holds a root directory of articles together with the SingleSubject used for it; both fields are
 * public, mutable and set directly.
 */
package app.dictionary.preload;

import app.article.ArticleItem;
import app.directory.Directory;

import io.reactivex.subjects.SingleSubject;

public class RootDirectoryState {
    public Directory<ArticleItem> rootDirectory;
    public SingleSubject<Directory<ArticleItem>> rootSource;

    public RootDirectoryState(Directory<ArticleItem> rootDirectory, SingleSubject<Directory<ArticleItem>> rootSource) {
        this.rootDirectory = rootDirectory;
        this.rootSource = rootSource;
    }
}
