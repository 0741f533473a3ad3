/*
 * Holds fixed integer menu resource identifiers. Some are assigned inline and the rest in the
 * static block. The block-assigned fields are not compile-time constants, so other classes read
 * them at run time and do not inline them.
 */
package app.resources;

public final class MenuIds {
    public static final int downloads_toolbar_menu;
    public static final int example_menu = 2131558401;
    public static final int example_menu2 = 2131558402;
    public static final int favorites_toolbar_menu;
    public static final int history_toolbar_menu;
    public static final int navigation_toolbar_menu_bilingual_tablet = 2131558405;
    public static final int news_menu;
    public static final int search_toolbar_menu;
    public static final int settings_themes_menu;
    public static final int toolbar_menu;

    static {
        // These values fill the gaps between the inline ones, so the whole set runs from
        // 2131558400 to 2131558409.
        downloads_toolbar_menu = 2131558400;
        favorites_toolbar_menu = 2131558403;
        history_toolbar_menu = 2131558404;
        news_menu = 2131558406;
        search_toolbar_menu = 2131558407;
        settings_themes_menu = 2131558408;
        toolbar_menu = 2131558409;
    }
}
