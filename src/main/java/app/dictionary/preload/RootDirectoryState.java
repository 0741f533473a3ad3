package app.dictionary.preload;

import app.article.ArticleItem;
import app.dictionary.common.directory.Directory;

import f.a.h0.c_2;

public class RootDirectoryState {
    public Directory<ArticleItem> rootDirectory;
    public c_2<Directory<ArticleItem>> rootSource;

    public RootDirectoryState(Directory<ArticleItem> rootDirectory, c_2<Directory<ArticleItem>> rootSource) {
        this.rootDirectory = rootDirectory;
        this.rootSource = rootSource;
    }
}
