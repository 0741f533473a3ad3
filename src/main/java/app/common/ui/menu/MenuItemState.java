/*
 * An immutable pair of a menu item's visibility and check state, compared by value so that two
 * states can be told apart.
 */
package app.common.ui.menu;

import java.util.Objects;

/**
 * Visibility and check state of a menu item.
 */
public class MenuItemState {
    public final MenuItemVisibility visibility;
    public final CheckState checkState;

    public MenuItemState(MenuItemVisibility visibility, CheckState checkState) {
        this.visibility = visibility;
        this.checkState = checkState;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass rather than instanceof: an instance of a subclass never equals a plain state.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MenuItemState other = (MenuItemState) o;
        // Both fields are enums, so identity comparison is exact and hashCode agrees with it.
        return visibility == other.visibility && checkState == other.checkState;
    }

    @Override
    public int hashCode() {
        return Objects.hash(visibility, checkState);
    }
}
