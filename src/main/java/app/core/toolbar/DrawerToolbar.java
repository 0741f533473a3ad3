package app.core.toolbar;

import android.view.Menu;
import android.view.MenuInflater;

import app.dictionary.controller.DrawerMenuController;

/**
 * The main screen's toolbar with the drawer, under the names the main screen calls its menu and life cycle by
 */
public interface DrawerToolbar extends DrawerMenuController {
    default boolean createMenu(Menu menu, MenuInflater inflater) {
        return inflateMenu(menu, inflater);
    }

    default boolean onPrepareMenu(Menu menu) {
        return createMenu(menu);
    }

    default void onResume() {
        refresh();
    }

    default void onPause() {
        release();
    }
}
