/*
 * Sort popup offering alphabetical ascending and date descending orders. Its static block assigns
 * the inherited static sortOrders list when this class loads, so every later reader of that field
 * sees these two orders.
 */
package app.favorites;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

public class FavoritesSortPopup extends FavoritesSortMenu
{
    static {
        sortOrders = new ArrayList<SortOrder>() {{
            add(SortOrder.ALPHABETICALLY_ASCENDING);
            add(SortOrder.BY_DATE_DESCENDING);
        }};
    }

    public FavoritesSortPopup(Context context, View anchor)
    {
        super(context,  anchor);
    }
}
