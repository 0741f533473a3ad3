/*
 * Abstract factory and entry point for article presenters. It creates or looks up presenters by id
 * and opens an article normally, in a popup or through a link. It also receives the search query
 * and the text scale. Two concrete methods forward to abstract ones: changeTextSize calls
 * setFontScale and showArticle calls openController. AdditionalInfoBaseActivity reaches an
 * instance through ControllerRegistry.
 */
package app.article;

import android.app.Activity;
import android.content.Context;

public abstract class ColorTheme {
    public interface Listener {
    }

    /**
     * Returns the presenter that AdditionalInfoBaseActivity installs for a CONTROLLER_ID extra.
     */
    public abstract ArticlePresenter createController(String id);

    public abstract boolean openArticle(ArticleItem item, ListMode mode, String searchedText, Context context);

    public abstract boolean openInPopup(ArticleItem item, ListMode mode, String searchedText, Context context);

    public abstract boolean openLink(ArticleItem item, String link, Context context);

    public abstract void setSearchQuery(String query);

    public abstract void setTextScale(float scale);

    public abstract Class<Activity> getActivityClass();

    // the same operations under the names the controller manager and most callers give them
    public abstract ArticlePresenter2 getController(String id);

    public abstract boolean openController(ArticleItem item, ListMode mode, String searchedText, Context context);

    public abstract boolean dispatchEvent(ArticleItem item, ListMode mode, String searchedText, Context context);

    public abstract boolean openControllerById(ArticleItem item, String link, Context context);

    public abstract void pauseController(String query);

    public abstract void setFontScale(float scale);

    public void changeTextSize(float scale) {
        setFontScale(scale);
    }

    public boolean showArticle(ArticleItem item, ListMode mode, String searchedText, Context context) {
        return openController(item, mode, searchedText, context);
    }
}
