/*
 * Converts an in-memory Directory tree of ArticleItem into a Serializable, Gson-annotated mirror,
 * recursing into each child so nested folders are copied depth-first.
 */
package com.galmefen.favorites_manager;

import android.util.Pair;

import app.article.ArticleItem;
import app.directory.Directory;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PersistentDirectory
        implements Serializable
{
    /**
     * Gson reads and writes the JSON keys "b" and "a", not the field names.
     */
    @SerializedName("b")
    public String mName;
    @SerializedName("mListDictId")
    public List<Pair<String, Long>> mListDictId;
    @SerializedName("a")
    public List<PersistentDirectory> mChildList;
    
    public PersistentDirectory (final Directory<ArticleItem> temporaryDirectory) {
        mChildList=new ArrayList<>();
        for (Directory<ArticleItem> child : temporaryDirectory.getChildList()) {
            mChildList.add(new PersistentDirectory(child));
        }
        
        mName=temporaryDirectory.getName();
        mListDictId=temporaryDirectory.getListDictId();
    }
    
    /**
     * The name-only constructor leaves mListDictId null, so readers must handle a missing id list.
     */
    public PersistentDirectory (final String name) {
        mChildList=new ArrayList<>();
        mName=name;
    }
}
