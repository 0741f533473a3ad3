/*
 * Sorts favorites in place for display. sortItems orders ArticleItems with the subclass's
 * comparator or by reversing the current order, and sortNodes orders directories by name or by
 * timestamp. sortNodes stores its dictionaryId in a field that timeComparator reads, so node time
 * comparisons use the id from the latest sortNodes call.
 */
package app.favorites;

import android.util.Pair;

import app.article.ArticleItem;
import app.common.tree.TreeNode;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * ArticleItem folder sorter
 * sorts items and nodes
 */

public abstract class FavoritesSorter implements FavoritesMarker {

    /**
     * When null, each node's time is its earliest time across all dictionaries; otherwise it is
     * its time for this id.
     */
    public String dictionaryId;

    public final Comparator<TreeNode<ArticleItem>> nameComparator =
            (TreeNode<ArticleItem> o1, TreeNode<ArticleItem> o2) -> o1.getName().compareToIgnoreCase(o2.getName());
    public final Comparator<TreeNode<ArticleItem>> timeComparator =
            (TreeNode<ArticleItem> o1, TreeNode<ArticleItem> o2) -> {
                Long time1, time2;
                if (dictionaryId == null) {
                    time1 = getEarliestTime(o1);
                    time2 = getEarliestTime(o2);
                } else {
                    time1 = o1.getTimeByDictId(dictionaryId);
                    time2 = o2.getTimeByDictId(dictionaryId);
                }
                return time1.compareTo(time2);
            };

    /**
     * Returns the smallest time among the node's (dictionary id, time) pairs; e.g. times 5 and 3
     * give 3. A node with no pairs gets Long.MAX_VALUE, so it sorts after dated nodes in ascending
     * order.
     */
    public final Long getEarliestTime(TreeNode<ArticleItem> node) {
        Long time = Long.MAX_VALUE;
        for (Pair<String, Long> timePair : node.getListDictId()) {
            if (timePair.second < time) {
                time = timePair.second;
            }
        }
        return time;
    }

    public List<ArticleItem> sortItems(List<ArticleItem> list, SortOrder order) {
        // subList over the whole list is a view, so sorting and reversing reorder the caller's
        // list itself; a null order returns it unchanged.
        List<ArticleItem> sortedList = list.subList(0, list.size());
        if (order == null) {
            return sortedList;
        }
        switch (order) {
            case ALPHABETICALLY_ASCENDING:
                Collections.sort(sortedList, getComparator());
                break;
            case ALPHABETICALLY_DESCENDING:
                // Falls through into the reverse below, which turns the ascending sort into
                // descending.
                Collections.sort(sortedList, getComparator());
            // Date orders do not compare items: ascending reverses the current order and
            // descending keeps it.
            case BY_DATE_ASCENDING:
                Collections.reverse(sortedList);
                break;
            case BY_DATE_DESCENDING:
                break;
        }
        return sortedList;
    }

    public abstract Comparator<ArticleItem> getComparator();

    public List<TreeNode<ArticleItem>> sortNodes(List<TreeNode<ArticleItem>> list, SortOrder order, String dictionaryId) {
        this.dictionaryId = dictionaryId;
        // The same whole-list view, so nodes are reordered in the caller's list.
        List<TreeNode<ArticleItem>> sortedList = list.subList(0, list.size());
        if (order == null) {
            return sortedList;
        }
        switch (order) {
            case ALPHABETICALLY_ASCENDING:
                Collections.sort(sortedList, nameComparator);
                break;
            case ALPHABETICALLY_DESCENDING:
                Collections.sort(sortedList, nameComparator);
                Collections.reverse(sortedList);
                break;
            case BY_DATE_ASCENDING:
                // timeComparator uses the dictionaryId just stored above.
                Collections.sort(sortedList, timeComparator);
                break;
            case BY_DATE_DESCENDING:
                Collections.sort(sortedList, timeComparator);
                Collections.reverse(sortedList);
                break;
        }
        return sortedList;
    }
}
