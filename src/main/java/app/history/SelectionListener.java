/*
 * Callbacks for a new list of selected items and a selection mode flag.
 */
package app.history;

import app.article.ArticleItem;

import java.util.List;

public interface SelectionListener {
    void onSelectedItemsChanged(List<ArticleItem> selectedItems);
    void onSelectionModeChanged(boolean mode);
}
