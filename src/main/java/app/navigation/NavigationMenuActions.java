package app.navigation;

import android.view.Menu;

import com.galmefen.dictionary_manager.Dictionary;

import androidx.fragment.app.FragmentActivity;

public interface NavigationMenuActions {
    /**
     * Called when a menu item belong to this object is selected
     */
    boolean onMenuItemSelected(FragmentActivity fragmentActivity);

    /**
     * Opens {@link Dictionary.DictionaryId} from menu
     */
    void openDictionaryFromMenu(FragmentActivity fragmentActivity, Dictionary.DictionaryId dictionaryId, Dictionary.Direction direction, String query);

    /**
     * Select dictionary and direction from menu
     */
    void selectFromMenu(FragmentActivity fragmentActivity, Dictionary.DictionaryId dictionaryId, Dictionary.Direction direction);

    /**
     * Create a menu
     */
    boolean createMenu(Menu menu);

    // the names the main activity calls these by

    default boolean onBackPressed(FragmentActivity fragmentActivity) {
        return onMenuItemSelected(fragmentActivity);
    }

    default boolean prepareOptionsMenu(Menu menu) {
        return createMenu(menu);
    }

    interface NavigationMenuActionsFactory {
        NavigationMenuActions createMenuActions(String tag);
    }
}
