/*
 * Sets the stop and play download button states from the dictionary download status. It writes the
 * presenter's fields directly, so it must run inside runAndNotify, as refreshDictionaries does,
 * for ReloadListener and SearchListener to fire.
 */
package app.article;

import androidx.annotation.NonNull;

import com.galmefen.dictionary_manager.Dictionary;

import app.common.ui.menu.MenuItemVisibility;

import java.util.List;

public class UpdateStateTask implements Runnable {

    public final DictionaryPresenter owner;

    public UpdateStateTask(@NonNull final DictionaryPresenter controller) {
        owner = controller;
    }

    @Override
    public void run() {
        final MenuItemVisibility ENABLED = MenuItemVisibility.enabled;
        final MenuItemVisibility GONE = MenuItemVisibility.gone;
        List<Dictionary> downloadingDictionaries = owner.directionStore.getDownloadingDictionaries();
        Dictionary[] installedDictionaries = owner.dictionaryProvider.getFilteredDictionaries();
        // Both buttons are hidden when nothing is downloading or when any filtered dictionary is
        // installed.
        if (downloadingDictionaries.isEmpty() || installedDictionaries.length > 0) {
            owner.stopVisibility = owner.playVisibility = GONE;
        } else {
            boolean downloading = false;
            // Play is shown when none of the queued dictionaries' index components is actively
            // downloading. Stop is shown as soon as any one of them is.
            for (Dictionary dictionary : downloadingDictionaries) {
                if (owner.dictionaryProvider.isDownloading(dictionary.getIndexComponent(false))) {
                    downloading = true;
                    break;
                }
            }
            if (!downloading) {
                owner.playVisibility = ENABLED;
                owner.stopVisibility = GONE;
            } else {
                owner.stopVisibility = ENABLED;
                owner.playVisibility = GONE;
            }
        }
    }
}
