/*
 * Copies the theme attribute ids from the app's R class under the same names, so other code refers
 * to them through this class.
 */
package app.resources;

import com.oup.elt.dicts.italian.bilingual.R;

/**
 * R.attr ids used by the code.
 */
public final class AttrIds {
    /**
     * Each constant equals the R.attr field of the same name.
     */
    public static final int colorControlHighlight = R.attr.colorControlHighlight;
    public static final int colorPrimary = R.attr.colorPrimary;
    public static final int selectionModeToolbarBackgroundColor = R.attr.selectionModeToolbarBackgroundColor;
    public static final int selectionModeToolbarTitleColor = R.attr.selectionModeToolbarTitleColor;
}
