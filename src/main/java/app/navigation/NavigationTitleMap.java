/*
 * Maps each listed DictionaryScreen to the string resource id used as its title, filling the map
 * entirely in the constructor; a screen not listed returns null from get.
 */
package app.navigation;

import com.galmefen.navigation_manager.NavigationUiBilingual;

import app.resources.StringIds;
import app.screen.DictionaryScreen;

import java.util.EnumMap;

public class NavigationTitleMap extends EnumMap<DictionaryScreen, Integer> {
    
    /**
     * The key argument becomes the EnumMap key type and must be DictionaryScreen.class, otherwise
     * the puts below throw ClassCastException.
     */
    public NavigationTitleMap(NavigationUiBilingual ui, Class key) {
        super(key);
        put(DictionaryScreen.Search, StringIds.utils_slovoed_ui_common_search);
        put(DictionaryScreen.Favorites, StringIds.navigation_manager_ui_favourites);
        put(DictionaryScreen.History, StringIds.utils_slovoed_ui_common_tab_history);
        put(DictionaryScreen.NewsList, StringIds.utils_slovoed_ui_common_nav_bar_menu_item_news);
        put(DictionaryScreen.Settings, StringIds.utils_slovoed_ui_common_nav_bar_menu_item_settings);
        put(DictionaryScreen.Dictionaries, StringIds.navigation_manager_ui_dictionaries);
        put(DictionaryScreen.Download, StringIds.navigation_manager_ui_empty);
        put(DictionaryScreen.QuizList, StringIds.navigation_manager_ui_quiz);
        put(DictionaryScreen.RestorePurchasesQuestions, StringIds.navigation_manager_ui_restore_purchase_faq_title);
    }
    
}
