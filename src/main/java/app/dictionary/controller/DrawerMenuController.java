/*
 * Interface for a component that builds and handles an options menu and is wired to an action bar,
 * drawer layout and drawer toggle through setters; it also declares refresh and release.
 */
package app.dictionary.controller;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

public interface DrawerMenuController {
    boolean createMenu(Menu menu);

    boolean onMenuItemSelected(MenuItem item);

    boolean inflateMenu(Menu menu, MenuInflater inflater);

    void release();

    void refresh();

    void setActionbar(ActionBar actionbar);

    void setDrawerLayout(DrawerLayout layout);

    void setToggle(ActionBarDrawerToggle toggle);
}
