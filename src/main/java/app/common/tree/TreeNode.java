package app.common.tree;

import android.util.Pair;

import app.directory.Directory;

import java.util.List;

/**
 * A folder of the favorites tree as the favorites screens see it; {@link Directory} is the one implementation.
 */
public interface TreeNode<ITEM_TYPE> {
    void addDictId(Pair<String, Long> dictId);

    int depth();

    Directory<ITEM_TYPE> findDirectory(String path);

    List<Directory<ITEM_TYPE>> getChildList();

    List<ITEM_TYPE> getItems();

    List<Pair<String, Long>> getListDictId();

    String getName();

    Directory<ITEM_TYPE> getParent();

    String getPath();

    Long getTimeByDictId(String line);

    boolean hasDictId(String line);

    boolean hasItem(ITEM_TYPE entry);

    void removeDictId(String line);
}
