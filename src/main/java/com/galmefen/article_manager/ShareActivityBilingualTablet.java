/*
 * Tablet variant of the bilingual share screen that skips the bottom toolbar and reduces the menu
 * to the go-to-dictionary item, enabled in any orientation even though the parent hides it in
 * portrait. With initViews empty, the toolbar fields stay null and updateBottomToolbar changes
 * nothing.
 */
package com.galmefen.article_manager;

import android.view.Menu;

import app.resources.ViewIds;
import app.common.ui.menu.CheckState;
import app.common.ui.menu.MenuItemState;
import app.common.ui.menu.MenuItemVisibility;

public class ShareActivityBilingualTablet extends ShareActivityBilingual
{
    @Override
    public void initViews ()
    {
        // No bottom toolbar for tablets
    }

    @Override
    public void initMenuIds ()
    {
        menuIds = new int[]{ ViewIds.share_go_to_dictionary };
    }

    @Override
    public boolean onPrepareOptionsMenu (Menu menu)
    {
        super.onPrepareOptionsMenu (menu);

        if (menu != null)
        {
            setMenuItemState(menu, ViewIds.share_go_to_dictionary, new MenuItemState( MenuItemVisibility.enabled, CheckState.uncheckable));
        }

        return true;
    }
}
