/*
 * Opens article result lists and single articles for its dictionary through the navigation
 * manager's themeHolder. Both methods return false, meaning nothing was shown, when themeHolder is
 * null; otherwise they return the result of openController.
 */
package app.navigation;

import android.content.Context;

import app.article.ArticleItem;
import app.article.ControllerManager;
import app.article.ListMode;
import app.article.ArticleListMode;

import java.util.List;

/**
 * Navigation UI that shows articles of its dictionary through the article manager.
 */
public class ManagerDrawerItem extends UnilingualNavigationUi {
	public ManagerDrawerItem(final NavigationManager manager,
                             final String         dictionaryId) {
		super(manager, dictionaryId);
	}

	@Override
	public boolean canShowResults(      List<ArticleItem> articleItems,
                                final int               position,
                                final Context           context) {
		if (manager.themeHolder != null) {
			// This path requires themeHolder to be a ControllerManager, while canShowEntry calls
			// openController on it without a cast.
			ControllerManager articleManager = (ControllerManager) manager.themeHolder;
			// The whole result list and the tapped position are loaded into the registry in
			// separate-list mode, and then the registry's current entry is opened.
			ListMode listMode = new ListMode(ArticleListMode.IN_SEPARATE_LIST);
			articleManager.controllerRegistry.setAll(articleItems, listMode, position);
			return articleManager.openController(articleManager.controllerRegistry.current(), listMode, dictionaryId, context);
		} else {
			return false;
		}
	}

	@Override
	public boolean canShowEntry(      ArticleItem articleItem,
                                final ListMode    listMode,
                                final Context     context) {
		if (manager.themeHolder != null) {
			return manager.themeHolder.openController(articleItem, listMode, dictionaryId, context);
		} else {
			return false;
		}
	}
}
