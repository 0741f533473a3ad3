/*
 * Decides whether a result list or a single article entry may be shown, based on the current state
 * or list mode and a Context, and takes a screen as its listener.
 */
package app.search;

import android.content.Context;

import app.article.ArticleItem;
import app.article.ListMode;
import app.screen.DictionaryScreen;

import java.util.List;

public interface FeatureFlags {

    boolean canShowResults(List<ArticleItem> source, int currentState, Context context);

    boolean canShowEntry(ArticleItem article, ListMode listMode, Context context);

    void setListener(DictionaryScreen listener);

    /** opens the screen (the dictionaries screens' names of {@link #setListener}) */
    default void showScreen(DictionaryScreen screen) {
        setListener(screen);
    }

    /**
     * open, onScreenOpened and publishScreen, like showScreen, do nothing but pass the screen to
     * setListener.
     */
    default void open(DictionaryScreen screen) {
        setListener(screen);
    }

    default void onScreenOpened(DictionaryScreen screen) {
        setListener(screen);
    }

    default void publishScreen(DictionaryScreen screen) {
        setListener(screen);
    }
}
