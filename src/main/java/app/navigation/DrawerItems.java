/*
 * Describes the groups of the navigation drawer. Each group holds a title string id and two
 * drawable ids. Subclasses add the target screen, a list under the group, and a badge count.
 * DrawerNavigationAdapter builds its groups from these subclasses.
 */
package app.navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import app.screen.DictionaryScreen;

/**
 * Groups of the navigation drawer
 */
public class DrawerItems
{
    public final int titleId;
    public final int iconId;
    public final int selectedIconId;

    public DrawerItems(int titleId, int iconId, int selectedIconId)
    {
        this.titleId = titleId;
        this.iconId = iconId;
        this.selectedIconId = selectedIconId;
    }

    /**
     * Builds a new StateListDrawable on every call: the selected icon when the view is activated,
     * the normal icon otherwise.
     */
    public Drawable getIcon(Context context)
    {
        StateListDrawable icon = new StateListDrawable();
        icon.addState(new int[] {android.R.attr.state_activated}, context.getDrawable(selectedIconId));
        // States are matched in the order they were added, and the empty state set matches
        // anything. It must therefore stay last, or the selected icon would never show.
        icon.addState(new int[0], context.getDrawable(iconId));
        return icon;
    }

    /**
     * A group that leads to a screen
     */
    public static class SelectableItem extends DrawerItems
    {
        /**
         * The screen the drawer adapter checks to decide what an expanded group lists.
         */
        public final DictionaryScreen screen;

        public SelectableItem(int titleId, int iconId, int selectedIconId, DictionaryScreen screen)
        {
            super(titleId, iconId, selectedIconId);
            this.screen = screen;
        }
    }

    /**
     * A group with a list under it
     */
    public static class ExpandableItem extends SelectableItem
    {
        public ExpandableItem(int titleId, int iconId, int selectedIconId, DictionaryScreen screen)
        {
            super(titleId, iconId, selectedIconId, screen);
        }
    }

    /**
     * A group with a badge of a count
     */
    public static class CountedItem extends SelectableItem
    {
        /**
         * Unlike the other fields, the count is mutable; DrawerNavigationAdapter creates every
         * screen item with 0.
         */
        public int count;

        public CountedItem(int titleId, int iconId, int selectedIconId, int count, DictionaryScreen screen)
        {
            super(titleId, iconId, selectedIconId, screen);
            this.count = count;
        }
    }

    /**
     * Adds nothing to CountedItem; DrawerNavigationAdapter uses it for each registered screen.
     */
    public static class ScreenItem extends CountedItem
    {
        public ScreenItem(int titleId, int iconId, int selectedIconId, int count, DictionaryScreen screen)
        {
            super(titleId, iconId, selectedIconId, count, screen);
        }
    }
}
