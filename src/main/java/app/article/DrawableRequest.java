/*
 * Adds an icon and a label to a menu item's visibility and check state.
 */
package app.article;

import android.graphics.drawable.Drawable;

import app.common.ui.menu.CheckState;
import app.common.ui.menu.MenuItemState;
import app.common.ui.menu.MenuItemVisibility;

public class DrawableRequest extends MenuItemState {
    public final Drawable drawable;
    public final String text;

    /**
     * Visibility and check go to the base state; drawable and text are stored exactly as given,
     * with no null checks.
     */
    public DrawableRequest(MenuItemVisibility visibility, CheckState check, Drawable drawable, String text) {
        super(visibility, check);
        this.drawable = drawable;
        this.text = text;
    }
}
