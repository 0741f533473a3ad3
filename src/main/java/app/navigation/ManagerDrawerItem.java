package app.navigation;

import android.content.Context;

import app.article.ArticleItem;
import app.article.ArticleManager;
import app.article.ListMode;
import app.article.ListModeType;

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
	public boolean showListMenu(      List<ArticleItem> articleItems,
                                final int               position,
                                final Context           context) {
		if (manager.themeHolder != null) {
			ArticleManager articleManager = (ArticleManager) manager.themeHolder;
			ListMode listMode = new ListMode(ListModeType.IN_SEPARATE_LIST);
			articleManager.listController.setArticleList(articleItems, listMode, position);
			return articleManager.showArticle(articleManager.listController.getCurrentArticle(), listMode, dictionaryId, context);
		} else {
			return false;
		}
	}

	@Override
	public boolean showMenuItem(      ArticleItem articleItem,
                                final ListMode    listMode,
                                final Context     context) {
		if (manager.themeHolder != null) {
			return manager.themeHolder.showArticle(articleItem, listMode, dictionaryId, context);
		} else {
			return false;
		}
	}
}
