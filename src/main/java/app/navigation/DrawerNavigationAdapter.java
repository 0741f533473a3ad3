/*
 * Drives the bilingual navigation drawer. buildItems fills the inherited groups array, and
 * getChildView supplies the list shown under an expanded group. A click records the next target in
 * pendingScreen, and for dictionaries also in pendingDictionary, then closes the drawer. The My
 * dictionaries group expands into the controller's dictionaries, and clicks there reach
 * onDrawerItemClick. The Information group shows the shared extraAdapter.
 */
package app.navigation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmefen.dictionary_manager.Dictionary;

import app.navigation.drawer.items.DrawerItemsAdapter;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.screen.DictionaryScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawer of the bilingual navigation: the dictionaries, the registered screens and the information
 */
public class DrawerNavigationAdapter extends ExpandableNavigationAdapter implements DrawerItemsAdapter.ItemClickHandler {
    // The dictionary, which was chosen by user the last
    public Dictionary.DictionaryId pendingDictionary;

    public DrawerNavigationAdapter(NavigationController2 controller, FragmentActivity activity) {
        super(controller, activity);
        // The pending screen is set before closeDrawer, so it is already in place when the drawer
        // starts closing.
        extraAdapter.clickListener = view -> {
            pendingScreen = DictionaryScreen.Information;
            closeDrawer(view);
        };
    }

    /**
     * Rebuilds the groups in display order: My dictionaries, the registered screens, Information,
     * and a login entry only when the controller has auth. Example: if only Favorites and Settings
     * are registered and there is no auth, groups holds four items.
     */
    @Override
    public void buildItems() {
        List<Object> items = new ArrayList<>();
        int icon = DrawableIds.ic_android_my_dictionaries;
        // The same drawable is passed for both states, so this group's icon does not change when
        // activated.
        items.add(new DrawerItems.ExpandableItem(StringIds.navigation_manager_ui_my_dictionaries, icon, icon, DictionaryScreen.Search));
        addScreen(items, StringIds.navigation_manager_ui_catalogue, DrawableIds.ic_android_dictionaries, DictionaryScreen.Dictionaries);
        addScreen(items, StringIds.navigation_manager_ui_favourites, DrawableIds.ic_android_favorites, DictionaryScreen.Favorites);
        addScreen(items, StringIds.utils_slovoed_ui_common_tab_history, DrawableIds.ic_android_history, DictionaryScreen.History);
        addScreen(items, StringIds.utils_slovoed_ui_common_nav_bar_menu_item_news, DrawableIds.ic_android_news, DictionaryScreen.NewsList);
        addScreen(items, StringIds.navigation_manager_ui_quiz, DrawableIds.ic_android_quiz, DictionaryScreen.QuizList);
        addScreen(items, StringIds.utils_slovoed_ui_common_nav_bar_menu_item_settings, DrawableIds.ic_android_settings, DictionaryScreen.Settings);
        icon = DrawableIds.ic_android_information;
        items.add(new DrawerItems.ExpandableItem(StringIds.utils_slovoed_ui_common_nav_bar_menu_item_information, icon, icon, DictionaryScreen.Information));
        if (controller.hasAuth()) {
            // The title reads logout when a dictionary has been purchased and login otherwise;
            // both open the LogIn screen.
            int title = controller.hasPurchasedDictionary() ? StringIds.navigation_manager_ui_logout : StringIds.navigation_manager_ui_login;
            items.add(new DrawerItems.SelectableItem(title, DrawableIds.ic_android_login, DrawableIds.ic_android_login, DictionaryScreen.LogIn));
        }
        // Every element added above is a SelectableItem subtype, which the cast in getChildView
        // relies on.
        groups = items.toArray();
    }

    // Only the screens that the application registered are offered
    public final void addScreen(List<Object> items, int title, int icon, DictionaryScreen screen) {
        // A screen counts as registered when the controller maps it to a fragment class or an
        // activity class.
        if (controller.getFragmentClass(screen) != null || controller.getActivityClass(screen) != null) {
            items.add(new DrawerItems.ScreenItem(title, icon, icon, 0, screen));
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        // A new view is inflated on every call without reusing convertView, and childPosition is
        // not read. The view holds a RecyclerView with the whole list.
        View view = LayoutInflater.from(context).inflate(LayoutIds.collapsed_group_list, parent, false);
        RecyclerView list = view.findViewById(ViewIds.collapsed_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        // Only the Search group lists dictionaries, with this adapter as the click handler. Every
        // other expanded group, such as Information, gets the shared extraAdapter.
        if (DictionaryScreen.Search.equals(((DrawerItems.SelectableItem) getGroup(groupPosition)).screen)) {
            list.setAdapter(new DrawerItemsAdapter(context, controller.getDictionaries(), this));
        } else {
            list.setAdapter(extraAdapter);
        }
        return view;
    }

    /**
     * Maps the clicked row's type to a pending screen, then closes the drawer.
     */
    public void onDrawerItemClick(DrawerEntry entry) {
        switch (entry.type) {
            case DICTIONARY_ITEM:
                pendingScreen = DictionaryScreen.Search;
                // Only dictionary rows set pendingDictionary; for the other types it keeps its
                // earlier value.
                pendingDictionary = entry.getDictionaryId();
                break;
            case MANAGE_DOWNLOAD:
                pendingScreen = DictionaryScreen.Download;
                break;
            case RESTORE_PURCHASE:
                pendingScreen = DictionaryScreen.RestorePurchase;
                break;
        }
        // If activityRef no longer holds the activity, the drawer is not closed, though the
        // pending screen is already set.
        FragmentActivity activity = activityRef.get();
        if (activity != null) {
            closeDrawer(activity.findViewById(ViewIds.drawer_list));
        }
    }
}
