/*
 * Copies the dimension resource ids from the app's R class under the same names, so other code
 * reads them through this single class.
 */
package app.resources;

import com.oup.elt.dicts.italian.bilingual.R;

/**
 * R.dimen ids used by the code.
 */
public final class DimenIds {
    /**
     * Each constant equals the R.dimen field of the same name.
     */
    public static final int activity_horizontal_margin = R.dimen.activity_horizontal_margin;
    public static final int article_manager_ui_search_in_article_info_popup_width = R.dimen.article_manager_ui_search_in_article_info_popup_width;
    public static final int material_toolbar_elevation = R.dimen.material_toolbar_elevation;
    public static final int navigation_manager_ui_bilingual_divider_width = R.dimen.navigation_manager_ui_bilingual_divider_width;
}
