/*
 * Directory controller for the favourites folder list. It loads a saved sort order, expands the
 * presenter, and recomputes visibility flags after data changes. Behaviour depends on
 * sortKeySuffix: when it contains ADD_IN_DIRECTORY, the presenter is not expanded. updateState
 * derives viewMode, rowCount and columnCount from the current folder. It notifies each registered
 * FavoritesRefreshListener only when columnCount changes.
 */
package app.favorites;

import android.view.View;

import androidx.annotation.NonNull;

import app.hint.AnalyticsTracker;
import app.audio.SoundPlayer;
import app.search.FeatureFlags;
import app.dictionary.manager.DictionaryManager2;
import app.dictionary.controller.DictionaryController;
import app.dictionary.controller.BasePresenter;
import app.dictionary.controller.DictionaryPresenter;
import app.settings.SettingsManager2;
import app.settings.exceptions.SettingsReadException;
import app.settings.exceptions.SettingsTypeException;

public class FavoritesFolderFragment extends DirectoryController {

    public FavoritesFolderFragment(@NonNull FavoritesManager favoritesManager,
                                   @NonNull FeatureFlags featureFlags,
                                   @NonNull SettingsManager2 settings,
                                   @NonNull DictionaryManager2 dictionaryManager,
                                   @NonNull BasePresenter listener,
                                   @NonNull SoundPlayer soundPlayer,
                                   @NonNull AnalyticsTracker tracker,
                                   @NonNull FavoritesMarker marker3,
                                   @NonNull Class<FavoritesBuilder> clazz,
                                   @NonNull String keySuffix3,
                                   @NonNull String addInDirectory2) {
        super(favoritesManager, featureFlags, settings, dictionaryManager, listener,
                soundPlayer, tracker, marker3, clazz, keySuffix3, addInDirectory2);

    }

    /**
     * Загрузить сохранённый режим сортировки.
     */
    @Override
    public void loadSortOrder() {
        if (settings != null) {
            try {
                // The settings key is a fixed prefix plus sortKeySuffix, so each suffix keeps its
                // own order, with alphabetical ascending as the default.
                sortOrder = settings.load(
                        "FAVORITES_SORTING_SAVE_KEY" + sortKeySuffix,
                        SortOrder.ALPHABETICALLY_ASCENDING
                );
            } catch (SettingsTypeException | SettingsReadException e) {
                // On a read or type error, sortOrder keeps its previous value.
                e.printStackTrace();
            }
        }
    }

    /**
     * Уведомить об изменении данных.
     */
    @Override
    public void notifyDataChanged() {
        if (!sortKeySuffix.contains("ADD_IN_DIRECTORY")
                && listener != null) {
            listener.setExpanded(true);
        }
    }

    /**
     * Обновить состояние данных.
     */
    @Override
    public void updateState() {
        final boolean isAdd = sortKeySuffix.contains("ADD_IN_DIRECTORY");
        if (!isAdd && listener != null) {
            listener.setExpanded(true);
        }
        // A folder counts as empty only with no subfolders, no items and no load in progress.
        // While the controller is busy, the list stays visible even if it has no content yet.
        final boolean isFolderEmpty = getCurrentFolder().getChildList().isEmpty() && !isBusy && currentItems().isEmpty();
        setViewMode(isFolderEmpty ? View.GONE : View.VISIBLE);
        setRowCount(isFolderEmpty ? View.GONE : View.VISIBLE);
        // Visibility constants act as flags here: depth 0 or 1 gives VISIBLE, and depth 2 or more
        // gives GONE.
        final int columnCount = getCurrentFolder().depth() < 2 ? View.VISIBLE : View.GONE;
        // Comparing first keeps listeners, such as the menu refresh in FavoritesFragment, from
        // being called on every update.
        if (this.columnCount != columnCount) {
            this.columnCount = columnCount;
            for (FavoritesRefreshListener l : otherListeners) {
                l.refresh2();
            }
        }
        if (listener != null) {
            if (isFolderEmpty) {
                listener.hideContent();
            } else {
                final DictionaryController controller =
                        ((DictionaryPresenter) listener).currentController.get();
                if (controller != null) {
                    controller.count = 0;
                    controller.setDirectionIndex(0);
                }
            }
        }
    }

    @Override
    public void release() {
        super.release();
        if (listener != null) {
            listener.hideContent();
        }
    }
}
