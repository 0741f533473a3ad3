package app.common.ui.menu;

/**
 * Visibility of a menu item.
 */
public enum MenuItemVisibility {
    enabled,
    disabled,
    gone
}
