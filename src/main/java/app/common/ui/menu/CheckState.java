package app.common.ui.menu;

/**
 * Check state of a menu item.
 */
public enum CheckState {
    checked,
    unchecked,
    uncheckable
}
