package app.navigation;

import android.view.Menu;

import com.galmefen.dictionary_manager.Dictionary;

import d.n.d.r;

public interface NavigationMenuActions {
    /**
     * Called when a menu item belong to this object is selected
     */
    boolean onMenuItemSelected(r fragmentActivity);

    /**
     * Opens {@link Dictionary.DictionaryId} from menu
     */
    void openDictionaryFromMenu(r fragmentActivity, Dictionary.DictionaryId dictionaryId, Dictionary.Direction direction, String query);

    /**
     * Select dictionary and direction from menu
     */
    void selectFromMenu(r fragmentActivity, Dictionary.DictionaryId dictionaryId, Dictionary.Direction direction);

    /**
     * Create a menu
     */
    boolean createMenu(Menu menu);

    interface NavigationMenuActionsFactory {
        NavigationMenuActions createMenuActions(String tag);
    }
}
