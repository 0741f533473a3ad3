/*
 * Builds the drawer's group list: one expandable "my dictionaries" entry that leads to the search
 * screen, with the same drawable passed for both icon arguments.
 */
package app.drawer;

import app.navigation.DrawerItems;
import app.resources.DrawableIds;
import app.resources.StringIds;
import app.screen.DictionaryScreen;

import java.util.ArrayList;

public class DrawerItemList extends ArrayList<Object>
{
    public DrawerItemList(DrawerListAdapter adapter)
    {
        int drawableId = DrawableIds.ic_android_my_dictionaries;
        add(new DrawerItems.ExpandableItem(StringIds.navigation_manager_ui_my_dictionaries, drawableId, drawableId, DictionaryScreen.Search));
    }
}
