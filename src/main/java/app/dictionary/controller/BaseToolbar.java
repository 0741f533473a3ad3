/*
 * A drawer toolbar that mirrors the dictionary controller of the current presenter. refresh adds
 * this view to that controller's list, direction and custom-item listener collections and copies
 * over the title and direction visibility; release removes it from the same collections, so the
 * two are paired through onResume and onPause. Listener callbacks then update the title, the
 * language bar and the background colour, and subclasses supply the concrete colours. The
 * select-all and delete-selected menu items follow barVisible, which is applied again each time
 * the menu is prepared.
 */
package app.dictionary.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.core.toolbar.DrawerToolbar;
import app.dictionary.controller.listener.DictionaryListListener;
import app.dictionary.controller.listener.FlagListener;
import app.dictionary.controller.listener.TitleListener;

import java.util.Collection;

/**
 * Toolbar of the main screen: shows the state of the dictionary bar controller (title, directions) and its menu
 */
public abstract class BaseToolbar extends Toolbar implements DrawerToolbar, View.OnClickListener, TitleListener, DictionaryListListener, FlagListener {
    /**
     * Set by refresh from the current presenter and used by release to unregister; it is not
     * cleared after release.
     */
    public Controller dictionaryController;
    /**
     * Both menu items may be null, so setBarVisible checks each one before use.
     */
    public MenuItem selectAllItem;
    public MenuItem deleteSelectedItem;
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle toggle;
    public ActionBar actionbar;
    public CharSequence title;
    /**
     * Decides whether the stored title is shown. title keeps its value while hidden, so
     * onPositionChanged can show it again.
     */
    public boolean titleVisible = true;
    /**
     * Remembered so createMenu can apply the visibility again when the menu is rebuilt.
     */
    public boolean barVisible = false;

    public BaseToolbar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public abstract int getToolbarBackgroundColor();

    public abstract void onDictionariesChanged(Collection<DictionaryDirection> currentDictionaries);

    public abstract int getSelectionModeToolbarBackgroundColor();

    public abstract int getSelectionModeToolbarTitleColor();

    public abstract boolean onCreateMenu(Menu menu, MenuInflater inflater);

    public abstract void setLanguageBarVisibility(int visibility);

    public void onPageSelected(int position) {
        onControllerChanged();
    }

    public void onControllerChanged() {
        setBackgroundColor(getToolbarBackgroundColor());
    }

    public void setSelectionMode(boolean inSelectionMode) {
        // Selection mode switches to the selection colour, and leaving it restores the regular
        // colour.
        setBackgroundColor(inSelectionMode ? getSelectionModeToolbarBackgroundColor() : getToolbarBackgroundColor());
    }

    // the actions on the selected items are offered while the bar is visible
    public void setBarVisible(boolean visible, boolean animate) {
        barVisible = visible;
        if (selectAllItem != null) {
            selectAllItem.setVisible(visible);
        }
        if (deleteSelectedItem != null) {
            deleteSelectedItem.setVisible(visible);
        }
    }

    public int resolveColor(int attr, int colorRes) {
        TypedValue value = new TypedValue();
        // Uses the theme attribute only when it resolves to a colour int; any other value type, or
        // an unresolved attribute, falls back to colorRes.
        if (getContext().getTheme().resolveAttribute(attr, value, true) && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return ContextCompat.getColor(getContext(), colorRes);
    }

    @Override
    public boolean inflateMenu(Menu menu, MenuInflater inflater) {
        return onCreateMenu(menu, inflater);
    }

    @Override
    public boolean createMenu(Menu menu) {
        // Menu preparation sets the items' visibility again from the remembered barVisible,
        // without animation.
        setBarVisible(barVisible, false);
        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        // Only the drawer toggle handles items, so with no toggle nothing is consumed.
        return toggle != null && toggle.onOptionsItemSelected(item);
    }

    @Override
    public void refresh() {
        // When no presenter is current nothing changes, and any earlier controller reference stays
        // in place.
        BasePresenter presenter = PresenterHolder.current;
        if (presenter != null) {
            dictionaryController = presenter.getController(BasePresenter.DICTIONARY);
            // Requires the DICTIONARY controller to be a DictionaryController.
            DictionaryController controller = (DictionaryController) dictionaryController;
            controller.listViews.add(this);
            controller.directionViews.add(this);
            controller.customItems.add(this);
            // Pulls the controller's current title, direction visibility and colour right away
            // instead of waiting for the next callback.
            onTitleChanged(controller.title);
            setLanguageBarVisibility(controller.directionVisibility);
            onControllerChanged();
        }
    }

    @Override
    public void release() {
        if (dictionaryController != null) {
            DictionaryController controller = (DictionaryController) dictionaryController;
            controller.listViews.remove(this);
            controller.directionViews.remove(this);
            controller.customItems.remove(this);
        }
    }

    @Override
    public void setActionbar(ActionBar actionbar) {
        this.actionbar = actionbar;
    }

    @Override
    public void setDrawerLayout(DrawerLayout layout) {
        this.drawerLayout = layout;
    }

    @Override
    public void setToggle(ActionBarDrawerToggle toggle) {
        this.toggle = toggle;
    }

    @Override
    public void onTitleChanged(String title) {
        this.title = title;
        // A hidden title is shown as null but kept in the field.
        setTitle(titleVisible ? title : null);
    }

    @Override
    public void onPositionChanged(int visibility) {
        // Any visibility other than VISIBLE, such as INVISIBLE or GONE, hides the title.
        titleVisible = visibility == View.VISIBLE;
        setTitle(titleVisible ? title : null);
    }

    @Override
    public void onDictionariesLoaded(Collection<DictionaryDirection> directions) {
        onDictionariesChanged(directions);
    }

    @Override
    public void onProgressChanged(int index) {
        onControllerChanged();
    }

    @Override
    public void onStatusChanged(int visibility) {
        setLanguageBarVisibility(visibility);
    }

    @Override
    public void onFlagChanged(boolean enabled) {
        // The enabled flag is not read; the colour is recomputed from getToolbarBackgroundColor,
        // as on page and progress changes.
        setBackgroundColor(getToolbarBackgroundColor());
    }
}
