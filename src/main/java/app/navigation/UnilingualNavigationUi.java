/*
 * Serves as the navigation opener for single-language mode. Screen requests are published on a
 * static stream, while article lists and single entries are handed to the manager's themeHolder
 * together with the stored dictionary id. Both open methods return false when no themeHolder is
 * set.
 */
package app.navigation;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import app.article.ArticleItem;
import app.article.ControllerManager;
import app.article.ListMode;
import app.article.ArticleListMode;
import app.screen.DictionaryScreen;
import app.search.FeatureFlags;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.List;

public class UnilingualNavigationUi implements FeatureFlags {
    /**
     * Static, so every instance emits to the same stream; a PublishSubject delivers only to
     * observers subscribed at emission time.
     */
    public static Subject<Pair<DictionaryScreen, Bundle>> screenSubject = PublishSubject.create();
    public final NavigationManager manager;
    public String dictionaryId;

    public UnilingualNavigationUi(NavigationManager manager, String controllerId) {
        this.manager = manager;
        dictionaryId = controllerId;
    }

    @Override
    public void setListener(DictionaryScreen screen) {
        // Emits the screen with a null bundle.
        screenSubject.onNext(new Pair<>(screen, null));
    }

    @Override
    public boolean canShowResults(List<ArticleItem> list, int id, Context context) {
        if (manager.themeHolder != null) {
            // Assumes themeHolder is a ControllerManager; any other ColorTheme type throws
            // ClassCastException here. The local name shadows the manager field.
            ControllerManager manager = (ControllerManager)this.manager.themeHolder;
            ListMode listMode = new ListMode(ArticleListMode.IN_SEPARATE_LIST);
            // Stores the whole list with the separate-list mode and id, then opens whichever item
            // the registry reports as current.
            manager.controllerRegistry.setAll(list, listMode, id);
            return manager.openController(manager.controllerRegistry.current(), listMode, dictionaryId, context);
        }
        return false;
    }

    @Override
    public boolean canShowEntry(ArticleItem item, ListMode listMode, Context context) {
        if (manager.themeHolder != null) {
            return manager.themeHolder.openController(item, listMode, dictionaryId, context);
        }
        return false;
    }
}
