package app.article;

import android.app.Activity;
import android.content.Context;

public abstract class ColorTheme {
    public interface Listener {
    }

    public abstract ArticlePresenter2 getController(String id);

    public abstract boolean openController(ArticleItem item, ListMode mode, String searchedText, Context context);

    public abstract boolean dispatchEvent(ArticleItem item, ListMode mode, String searchedText, Context context);

    public abstract boolean openControllerById(ArticleItem item, String link, Context context);

    public abstract void pauseController(String query);

    public abstract void setFontScale(float scale);

    public abstract Class<Activity> getActivityClass();
}
