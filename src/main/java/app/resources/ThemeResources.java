/*
 * Mirrors three R.style theme ids as static int constants, so code can name the styles without
 * importing R.
 */
package app.resources;

import com.oup.elt.dicts.italian.bilingual.R;

/**
 * R.style ids used by the code.
 */
public final class ThemeResources {
    public static final int AlertDialogCustom = R.style.AlertDialogCustom;
    public static final int BilingualActivityTheme = R.style.BilingualActivityTheme;
    public static final int BilingualActivityThemeWithActionBar = R.style.BilingualActivityThemeWithActionBar;
}
