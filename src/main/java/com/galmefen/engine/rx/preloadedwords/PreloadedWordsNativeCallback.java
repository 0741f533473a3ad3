/*
 * Builds a folder tree of article items from folder paths and article ids that arrive one at a
 * time through addArticle. Every folder, the root included, shares the single-element dictionary
 * id list made in the constructor. For each call, folders are found or created along the
 * slash-separated path, and the article item is appended to the last one. getRootDirectory returns
 * the same root, which keeps growing with later calls.
 */
package com.galmefen.engine.rx.preloadedwords;

import android.util.Pair;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.engine.nativewrapper.ArticleItemFactorySqlite;

import app.article.ArticleItem;
import app.dictionary.engine.task.ArticleOrigin;
import app.directory.Directory;

import java.util.Collections;
import java.util.List;

/**
 * Collects the predefined favourites of a dictionary: the native engine calls
 * {@link #addArticle(String, String)} for each word of each folder.
 */
public class PreloadedWordsNativeCallback {
    public final Dictionary dictionary;
    public final List<Pair<String, Long>> dictionaryIds;
    public final PreloadedDirectory root;

    public PreloadedWordsNativeCallback(Dictionary dictionary) {
        this.dictionary = dictionary;
        // The time is read once, so every folder of this callback carries the same dictionary id
        // and millisecond pair.
        this.dictionaryIds = Collections.singletonList(new Pair<>(dictionary.id.mId, System.currentTimeMillis()));
        this.root = new PreloadedDirectory(null, "", dictionaryIds);
    }

    /**
     * Called by the native engine: the article goes into the folder (names separated by '/').
     */
    public void addArticle(String folderPath, String articleId) {
        Directory<ArticleItem> folder = root;
        // Empty segments from leading, trailing or doubled slashes are skipped, so "/a//b/" and
        // "a/b" reach the same folder, and an empty path puts the article in the root.
        for (String name : folderPath.split("/")) {
            if (name.isEmpty()) {
                continue;
            }
            Directory<ArticleItem> child = null;
            // The scan runs through all children, so if two had the same name the last one would
            // be taken.
            for (Directory<ArticleItem> d : folder.mChildList) {
                if (d.getName().equals(name)) {
                    child = d;
                }
            }
            if (child == null) {
                child = new PreloadedDirectory(folder, name, dictionaryIds);
                folder.mChildList.add(child);
            }
            folder = child;
        }
        ArticleItem item = ArticleItemFactorySqlite.createNormal(dictionary.id, articleId, ArticleOrigin.RegularSearch.value);
        // When createNormal yields null the article is dropped, but folders created along its path
        // stay in the tree.
        if (item != null) {
            folder.mItems.add(item);
        }
    }

    public Directory<ArticleItem> getRootDirectory() {
        return root;
    }

    public static class PreloadedDirectory extends Directory<ArticleItem> {
        public PreloadedDirectory(Directory<ArticleItem> parent, String name, List<Pair<String, Long>> listDictId) {
            super(parent, name, listDictId);
        }
    }
}
