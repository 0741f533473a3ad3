package app.article;

import android.app.Activity;
import android.content.Context;

public abstract class ColorTheme {
    public interface Listener {
    }

    public abstract ArticlePresenter createController(String id);

    public abstract boolean openArticle(ArticleItem item, ListMode mode, String searchedText, Context context);

    public abstract boolean openInPopup(ArticleItem item, ListMode mode, String searchedText, Context context);

    public abstract boolean openLink(ArticleItem item, String link, Context context);

    public abstract void setSearchQuery(String query);

    public abstract void setTextScale(float scale);

    public abstract Class<Activity> getActivityClass();
}
