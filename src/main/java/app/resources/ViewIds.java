package app.resources;

import com.oup.elt.dicts.italian.bilingual.R;

/**
 * R.id ids used by the code.
 */
public final class ViewIds {
    public static final int app_theme_name = R.id.app_theme_name;
    public static final int app_theme_not_available = R.id.app_theme_not_available;
    public static final int app_theme_switch = R.id.app_theme_switch;
    public static final int fonts_settings = R.id.fonts_settings;
    public static final int receive_news = R.id.receive_news;
    public static final int settings_article_scale_example_label_space_view = R.id.settings_article_scale_example_label_space_view;
    public static final int settings_article_scale_example_label_web_view = R.id.settings_article_scale_example_label_web_view;
    public static final int settings_article_scale_seek_bar = R.id.settings_article_scale_seek_bar;
    public static final int settings_entry_list_font_size_example_label = R.id.settings_entry_list_font_size_example_label;
    public static final int settings_entry_list_font_size_example_label_space_view = R.id.settings_entry_list_font_size_example_label_space_view;
    public static final int settings_entry_list_font_size_seek_bar = R.id.settings_entry_list_font_size_seek_bar;
    public static final int settings_section_fragment = R.id.settings_section_fragment;
    public static final int show_highlighting = R.id.show_highlighting;
    public static final int show_keyboard = R.id.show_keyboard;
}
