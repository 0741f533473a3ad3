/*
 * Copies the drawable resource ids from the app's R class under the same names, so other code
 * refers to them through this single class. Each constant equals the R.drawable field of the same
 * name. Renaming or removing a drawable resource requires changing its line here.
 */
package app.resources;

import com.oup.elt.dicts.italian.bilingual.R;

/**
 * R.drawable ids used by the code.
 */
public final class DrawableIds {
    public static final int bilingual_clipboard = R.drawable.bilingual_clipboard;
    public static final int bilingual_voice_search = R.drawable.bilingual_voice_search;
    public static final int drawer_expanded_arrow_active = R.drawable.drawer_expanded_arrow_active;
    public static final int drawer_expanded_arrow_close = R.drawable.drawer_expanded_arrow_close;
    public static final int ic_action_delete_bilingual = R.drawable.ic_action_delete_bilingual;
    public static final int ic_action_delete_bilingual_disabled = R.drawable.ic_action_delete_bilingual_disabled;
    public static final int ic_add_to_favourites = R.drawable.ic_add_to_favourites;
    public static final int ic_add_to_favourites_white = R.drawable.ic_add_to_favourites_white;
    /**
     * DrawerNavigationAdapter passes this id and the other drawer screen icons below as both the
     * normal and the selected icon, so these icons do not change when their group is activated.
     */
    public static final int ic_android_dictionaries = R.drawable.ic_android_dictionaries;
    public static final int ic_android_favorites = R.drawable.ic_android_favorites;
    public static final int ic_android_favourites = R.drawable.ic_android_favourites;
    public static final int ic_android_history = R.drawable.ic_android_history;
    /**
     * Used for both states of the Information group in the drawer.
     */
    public static final int ic_android_information = R.drawable.ic_android_information;
    /**
     * Used for both states of the drawer's login and logout entry, whichever title it shows.
     */
    public static final int ic_android_login = R.drawable.ic_android_login;
    /**
     * Used for both states of the My dictionaries group, which expands into the list of
     * dictionaries.
     */
    public static final int ic_android_my_dictionaries = R.drawable.ic_android_my_dictionaries;
    public static final int ic_android_news = R.drawable.ic_android_news;
    public static final int ic_android_quiz = R.drawable.ic_android_quiz;
    /**
     * Used for the Settings entry, which appears only when the app registers that screen.
     */
    public static final int ic_android_settings = R.drawable.ic_android_settings;
    public static final int ic_delete_blue = R.drawable.ic_delete_blue;
    public static final int ic_edit_blue = R.drawable.ic_edit_blue;
    public static final int ic_edit_gray = R.drawable.ic_edit_gray;
    public static final int ic_find_on_page = R.drawable.ic_find_on_page;
    public static final int ic_launcher = R.drawable.ic_launcher;
    public static final int ic_practice_pronunciation = R.drawable.ic_practice_pronunciation;
    public static final int ic_share_go_to_dictionary = R.drawable.ic_share_go_to_dictionary;
    public static final int icn_search_fts = R.drawable.icn_search_fts;
    public static final int icn_search_headword = R.drawable.icn_search_headword;
    public static final int manage_base_move_bg = R.drawable.manage_base_move_bg;
    public static final int slide_down_button = R.drawable.slide_down_button;
    public static final int slide_up_button = R.drawable.slide_up_button;
    public static final int splash_screen = R.drawable.splash_screen;
}
