/*
 * Gathers the application's layout resource ids in one class of static int constants. Each
 * constant is read from the field of the same name in the generated R.layout class, so callers can
 * use this class in place of R. Each value is whatever id the resource build assigns, not a
 * literal kept here.
 */
package app.resources;

import com.oup.elt.dicts.italian.bilingual.R;

/**
 * R.layout ids used by the code.
 */
public class LayoutIds {
    /**
     * Each constant mirrors the R.layout field with its name. Renaming or deleting a layout file
     * removes that R field, so the matching line here stops compiling and has to change with the
     * resource.
     */
    public static final int activity_base_additional_info = R.layout.activity_base_additional_info;
    public static final int activity_base_article_manager_bilingual = R.layout.activity_base_article_manager_bilingual;
    public static final int activity_base_favorites = R.layout.activity_base_favorites;
    public static final int activity_base_history = R.layout.activity_base_history;
    public static final int activity_base_image = R.layout.activity_base_image;
    public static final int activity_base_pronunciation_practice = R.layout.activity_base_pronunciation_practice;
    public static final int activity_base_settings = R.layout.activity_base_settings;
    public static final int activity_quiz_section = R.layout.activity_quiz_section;
    public static final int add_to_favorites_dialog_fragment = R.layout.add_to_favorites_dialog_fragment;
    public static final int alphabet_letter = R.layout.alphabet_letter;
    public static final int base_activity_about = R.layout.base_activity_about;
    public static final int base_fragment_about = R.layout.base_fragment_about;
    public static final int base_fragment_image = R.layout.base_fragment_image;
    public static final int bilingual_bar_menu = R.layout.bilingual_bar_menu;
    public static final int bilingual_fts_headword_item = R.layout.bilingual_fts_headword_item;
    public static final int bilingual_fts_tab_view = R.layout.bilingual_fts_tab_view;
    public static final int bilingual_menu_item = R.layout.bilingual_menu_item;
    public static final int bilingual_search_tab_fragment = R.layout.bilingual_search_tab_fragment;
    public static final int collapsed_group_list = R.layout.collapsed_group_list;
    /**
     * The trailing underscore is part of the resource name, so the constant keeps it to match the
     * R.layout field exactly.
     */
    public static final int dialog_no_purchases_found_ = R.layout.dialog_no_purchases_found_;
    public static final int dictionary_view = R.layout.dictionary_view;
    public static final int download_title_view = R.layout.download_title_view;
    public static final int drawer_group_collapsed_dictionary = R.layout.drawer_group_collapsed_dictionary;
    public static final int drawer_group_collapsed_text = R.layout.drawer_group_collapsed_text;
    public static final int drawer_group_item = R.layout.drawer_group_item;
    public static final int error_dialog = R.layout.error_dialog;
    public static final int favorite_directory_layout = R.layout.favorite_directory_layout;
    public static final int favorite_word_layout = R.layout.favorite_word_layout;
    public static final int favorites_add_folder = R.layout.favorites_add_folder;
    public static final int favorites_new_folder = R.layout.favorites_new_folder;
    public static final int fragment_article = R.layout.fragment_article;
    public static final int fragment_description_bilingual = R.layout.fragment_description_bilingual;
    public static final int fragment_dictionary_manager_bilingual = R.layout.fragment_dictionary_manager_bilingual;
    public static final int fragment_download_manager = R.layout.fragment_download_manager;
    public static final int fragment_favorites_bilingual = R.layout.fragment_favorites_bilingual;
    public static final int fragment_history_bilingual = R.layout.fragment_history_bilingual;
    public static final int fragment_practise_pronunciation_article = R.layout.fragment_practise_pronunciation_article;
    public static final int fragment_quiz = R.layout.fragment_quiz;
    public static final int fragment_quiz_achievements = R.layout.fragment_quiz_achievements;
    public static final int fragment_quiz_list = R.layout.fragment_quiz_list;
    public static final int fragment_quiz_statistic = R.layout.fragment_quiz_statistic;
    public static final int fragment_settings = R.layout.fragment_settings;
    public static final int fragment_settings_general = R.layout.fragment_settings_general;
    public static final int history_list_item = R.layout.history_list_item;
    public static final int item_view_download_manager = R.layout.item_view_download_manager;
    public static final int item_view_download_manager_component = R.layout.item_view_download_manager_component;
    /**
     * main_activity and main_activity_tablet are two separate R fields, and so two distinct layout
     * resources. They are not one resource with a qualified variant, which would share a single
     * id.
     */
    public static final int main_activity = R.layout.main_activity;
    public static final int main_activity_tablet = R.layout.main_activity_tablet;
    public static final int manage_base = R.layout.manage_base;
    public static final int manage_storage_dialog = R.layout.manage_storage_dialog;
    public static final int manage_storage_item = R.layout.manage_storage_item;
    public static final int news_item = R.layout.news_item;
    public static final int news_item_activity = R.layout.news_item_activity;
    public static final int news_item_view = R.layout.news_item_view;
    public static final int news_list_view = R.layout.news_list_view;
    public static final int none_layout = R.layout.none_layout;
    public static final int practise_pronunciation_dialog = R.layout.practise_pronunciation_dialog;
    public static final int restore_purchases_progress_dialog = R.layout.restore_purchases_progress_dialog;
    public static final int search_in_article_input_field = R.layout.search_in_article_input_field;
    public static final int share_activity_bilingual = R.layout.share_activity_bilingual;
    public static final int sign_in_progress_dialog = R.layout.sign_in_progress_dialog;
    public static final int toolbar = R.layout.toolbar;
    /**
     * Adding a layout that code needs by name means adding a line here with the same name, read
     * from R.layout like the others.
     */
    public static final int view_article = R.layout.view_article;
}
