/*
 * Popup menu of favorites sort orders. The constructor adds one checkable item to group 1 for each
 * entry of sortOrders, taking the title and id from the order, and makes the group exclusive so
 * that checking one item unchecks the others. show also sets the public dismissed flag to true.
 */
package app.favorites;

import android.content.Context;
import android.view.View;

import app.resources.ViewIds;
import app.resources.StringIds;

import java.util.ArrayList;
import java.util.List;

public abstract class FavoritesSortMenu extends androidx.appcompat.widget.PopupMenu {
    /**
     * The iteration order of this shared list sets the menu order; it is static and mutable, so
     * changes affect every menu built afterwards.
     */
    public static List<SortOrder> sortOrders = new ArrayList<SortOrder>() {{
        add(SortOrder.ALPHABETICALLY_ASCENDING);
        add(SortOrder.ALPHABETICALLY_DESCENDING);
        add(SortOrder.BY_DATE_ASCENDING);
        add(SortOrder.BY_DATE_DESCENDING);
    }};
    public boolean dismissed = false;

    public FavoritesSortMenu(Context context, View anchor) {
        super(context, anchor);
        for (SortOrder order : sortOrders) {
            int res = 0;
            int id = 0;
            switch (order) {
                case ALPHABETICALLY_ASCENDING:
                    res = StringIds.favorites_manager_ui_sort_alphabetically_ascending;
                    id = ViewIds.favorites_popup_sort_alphabetically_ascending;
                    break;
                case ALPHABETICALLY_DESCENDING:
                case BY_DATE_ASCENDING:
                    break;
                case BY_DATE_DESCENDING:
                    res = StringIds.favorites_manager_ui_sort_by_date_descending;
                    id = ViewIds.favorites_popup_sort_by_date_descending;
            }
            // Arguments are group 1, the item id, order 0 and the title resource chosen above.
            getMenu().add(1, id, 0, res)
                    .setCheckable(true);
        }
        getMenu().setGroupCheckable(1, true, true);
    }

    @Override
    public void show() {
        dismissed = true;
        super.show();
    }
}
