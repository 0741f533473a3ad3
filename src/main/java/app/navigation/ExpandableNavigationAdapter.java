/*
 * Feeds an ExpandableListView inside a navigation drawer, using the group objects that a
 * subclass's buildItems puts into groups. DrawerItems groups are drawn with a title, an icon, an
 * optional count badge and, for expandable items, an arrow; only SelectableItem rows are enabled.
 * Clicking a non-expandable group records its screen in pendingScreen and closes the enclosing
 * drawer, and a drawer-close listener acts on that value. Expandable groups get one child slot
 * backed by extraAdapter, a collapsed-text list loaded from an info source that is created once
 * and cached in the shared info manager.
 */
package app.navigation;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.paging.DataSource;
import app.dictionary.manager.DictionaryManager2;
import app.info2.AboutInfoManager;
import app.info2.InfoHolder;
import app.info2.InfoItem;
import app.info2.InfoScreenConfig;
import app.info2.InfoManagerBase;
import app.info2.InfoSource;
import app.info2.InfoType;
import app.navigation.drawer.items.CollapsedTextAdapter;
import app.engine.ResourceProvider;
import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.screen.DictionaryScreen;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Expandable navigation adapter
 */
public abstract class ExpandableNavigationAdapter extends BaseExpandableListAdapter
                                           implements NavigationController2.DictionaryListListener {
    /**
     * Key for this adapter's info source in the info manager's providers map. It comes from the
     * class's canonical name, so every instance finds the same cached entry.
     */
    public static final String controllerNameKey = ExpandableNavigationAdapter.class.getCanonicalName() + ".CONTROLLER_NAME";
    // Data objects, which are collected for different group types
    public Object[]                 groups;
    /**
     * Held weakly so the adapter does not keep the activity alive; callers of get() must handle
     * null.
     */
    public WeakReference<FragmentActivity> activityRef;
    public NavigationRecyclerAdapter extraAdapter;
    public NavigationController2 controller;
    // The item, which was selected by user the last
    public DictionaryScreen pendingScreen = null;

    /**
     * Requires InfoHolder.manager to be set and to be an InfoScreenConfig; otherwise this throws
     * IllegalStateException or ClassCastException. buildItems runs last, so it sees activityRef,
     * controller and extraAdapter assigned, but a subclass's own field initializers have not run
     * yet.
     */
    public ExpandableNavigationAdapter(NavigationController2 controller, FragmentActivity activity) {
        activityRef = new WeakReference<>(activity);
        this.controller = controller;
        InfoManagerBase infoManager = InfoHolder.manager;
        if (infoManager == null) {
            throw new IllegalStateException("Uninitialized information manager holder");
        }
        InfoScreenConfig manager = (InfoScreenConfig) infoManager;
        InfoSource source = manager.providers.get(controllerNameKey);
        if (source == null) {
            // Creates and caches the info source of this controller
            DictionaryManager2 dictionaryManager = manager.dictionaryManager;
            ResourceProvider resourceProvider = manager.resources;
            source = new AboutInfoManager(manager, dictionaryManager, resourceProvider);
            manager.providers.put(controllerNameKey, source);
        }
        // A LinkedHashMap keeps insertion order, so loadItems sees additional articles,
        // acknowledgements, then rate app. The first entry carries no title string.
        HashMap<InfoType, String> additionalArticlesPreferences = new LinkedHashMap<>();
        additionalArticlesPreferences.put(InfoType.ADDITIONAL_ARTICLES, null);
        additionalArticlesPreferences.put(InfoType.ABOUT_DICTIONARY, activity.getString(StringIds.navigation_manager_ui_acknowledgements));
        additionalArticlesPreferences.put(InfoType.RATE_APP, activity.getString(StringIds.navigation_manager_ui_rate_app));
        DataSource<? extends InfoItem, Void> source_ = source.loadItems(additionalArticlesPreferences);
        extraAdapter = new CollapsedTextAdapter(source_, source);
        buildItems();
    }

    /**
     * Returns the position of the first SelectableItem group whose screen equals the argument, or
     * -1 if there is none. Groups that are not selectable are skipped.
     */
    public int indexOfSection(final DictionaryScreen sectionTitle) {
        for (int i = 0; i < groups.length; i++) {
            if (groups[i] instanceof DrawerItems.SelectableItem &&
                    ((DrawerItems.SelectableItem) groups[i]).screen.equals(sectionTitle)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Only records the screen here; the navigation itself happens after the drawer closes. A
     * non-selectable item still closes the drawer but leaves any earlier pendingScreen unchanged.
     */
    public final void selectItem(final ExpandableListView parent,
                          final Object             item) {
        if (item instanceof DrawerItems.SelectableItem) {
            pendingScreen = ((DrawerItems.SelectableItem) item).screen;
        }
        closeDrawer(parent);
    }

    @Override
    public View getGroupView(final int        groupPosition,
                                   final boolean    isExpanded,
                                   final View       convertView,
                                         ViewGroup parent) {
        Object item = groups[groupPosition];
        Context context = parent.getContext();
        View v = convertView;
        // A recycled convertView is reused and fully rebound below; a new view is inflated only
        // for DrawerItems groups.
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            if (item instanceof DrawerItems) {
                v = inflater.inflate(LayoutIds.drawer_group_item, parent, false);
            }
        }
        if (item instanceof DrawerItems) {
            DrawerItems drawerItem = (DrawerItems) item;
            TextView title = v.findViewById(ViewIds.text);
            title.setText(context.getString(drawerItem.titleId));
            ImageView icon = v.findViewById(ViewIds.icon);
            icon.setImageDrawable(drawerItem.getIcon(context));
            ImageView extraArrow = v.findViewById(ViewIds.expandable_arrow);
            TextView counter = v.findViewById(ViewIds.badge);
            if (drawerItem instanceof DrawerItems.CountedItem) {
                DrawerItems.CountedItem countedDrawerItem = (DrawerItems.CountedItem) drawerItem;
                // A zero count hides the badge: count 0 gives GONE, and count 3 shows "3". The
                // text is set either way, so the value always matches the current item.
                counter.setVisibility(countedDrawerItem.count == 0 ? View.GONE : View.VISIBLE);
                counter.setText(String.valueOf(countedDrawerItem.count));
            } else {
                counter.setVisibility(View.GONE);
            }
            int textColor;
            // Non-selectable rows are disabled and greyed. Setting both states explicitly resets a
            // recycled view that was enabled before.
            if (!(drawerItem instanceof DrawerItems.SelectableItem)) {
                v.setEnabled(false);
                icon.setEnabled(false);
                textColor = ResourcesCompat.getColor(v.getResources(), android.R.color.darker_gray, null);
            } else {
                v.setEnabled(true);
                icon.setEnabled(true);
                textColor = ResourcesCompat.getColor(v.getResources(), ColorIds.drawer_group_text, null);
            }
            title.setTextColor(textColor);
            if (drawerItem instanceof DrawerItems.ExpandableItem) {
                // The arrow drawable follows the expanded state: the close arrow when expanded,
                // the active arrow when collapsed.
                extraArrow.setEnabled(isExpanded);
                extraArrow.setVisibility(View.VISIBLE);
                extraArrow.setBackground(context.getDrawable(isExpanded ? DrawableIds.drawer_expanded_arrow_close :
                        DrawableIds.drawer_expanded_arrow_active));
            } else {
                extraArrow.setVisibility(View.GONE);
            }
        }
        return v;
    }

    /**
     * Walks up the view's ancestors to the nearest DrawerLayout and closes its start drawer if it
     * is open. The loop stops at that first DrawerLayout even when the drawer is already closed,
     * and it does nothing when no DrawerLayout is found.
     */
    public void closeDrawer(View view) {
        ViewParent parent = view.getParent();
        while (parent != null) {
            if (parent instanceof DrawerLayout) {
                DrawerLayout drawer = (DrawerLayout) parent;
                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                }
                break;
            }
            parent = parent.getParent();
        }
    }

    /**
     * Dictionary list changes trigger no rebuild in this class.
     */
    @Override
    public void onListChanged() {
    }

    /**
     * Returning false for expandable groups lets the ExpandableListView expand or collapse them
     * itself; every other group click is consumed and passed to selectItem.
     */
    public boolean onGroupClick(final ExpandableListView parent,
                                final View               v,
                                final int                groupPosition,
                                final long               id) {
        if (getGroup(groupPosition) instanceof DrawerItems.ExpandableItem) {
            return false;
        } else {
            selectItem(parent, getGroup(groupPosition));
        }
        return true;
    }

    public abstract void buildItems();

    /**
     * reload rebuilds groups before notifying, while refresh only redraws the current groups, for
     * example after a badge count changed.
     */
    public void reload() {
        buildItems();
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * No child data object is exposed; children exist only as the slot counted by
     * getChildrenCount.
     */
    @Override
    public Object getChild(final int groupPosition, final int  childPosition) {
        return null;
    }

    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(final int groupPosition) {
        // An expandable group has exactly one child row, and only when extraAdapter exists; every
        // other group has none.
        if (getGroup(groupPosition) instanceof DrawerItems.ExpandableItem && extraAdapter != null) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public Object getGroup(final int groupPosition) {
        // Out-of-range positions give null instead of throwing, so the instanceof checks in
        // callers simply fail.
        if (groupPosition >= 0 && groupPosition < groups.length) {
            return groups[groupPosition];
        } else {
            return null;
        }
    }

    @Override
    public int getGroupCount() {
        return groups.length;
    }

    @Override
    public long getGroupId(final int groupPosition) {
        // Ids are the positions, so they are stable only while groups keeps its order.
        return groupPosition;
    }

    @SuppressWarnings("all")
    @Override
    public int getGroupType(final int groupPosition) {
        // Type 0 is for DrawerItems groups and type 1 for anything else, matching the count of 2
        // below. The array is indexed directly, so an invalid position throws.
        return groups[groupPosition] instanceof DrawerItems ? 0 : 1;
    }

    @Override
    public int getGroupTypeCount() {
        return 2;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(final int groupPosition,
                                     final int childPosition) {
        return false;
    }
}
