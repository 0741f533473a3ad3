/*
 * Gives download notifications their status-bar icon and the PendingIntent that opens on tap, and
 * works both out from a DownloadEntry through DownloadTextFormatter. Both methods need the
 * formatter's app state to be set and throw a NullPointerException when it is null.
 */
package app.notification;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.galmefen.slovoed.MainActivity;

import app.dictionary.manager.DictionaryManager2;
import app.utils.display.DisplayUtils;
import app.download.ComponentDownloadState;
import app.download.ConnectionInfo;
import app.download.DictionaryMetaData;
import app.init.AppInitState;

import app.download.DownloadEntry;
import app.download.DownloadListener;
public class NotificationFactory implements app.download.NotificationFactory {
    public final DownloadTextFormatter owner;

    public NotificationFactory(DownloadTextFormatter downloadTextFormatter) {
        this.owner = downloadTextFormatter;
    }

    @Override
    public int getIconResource(DownloadEntry notification) {
        ConnectionInfo.ConnectionState state = DownloadTextFormatter.toDownloadState(notification);
        if (((AppInitState) owner.dictionaryUi.appState) == null) {
            throw null;
        }
        // State ordinals 0 and 1 show the in-progress download icon, ordinal 2 shows the done
        // icon, and any other state shows the warning icon.
        int i = state.ordinal();
        if (i == 0 || i == 1) {
            return android.R.drawable.stat_sys_download;
        }
        if (i != 2) {
            return android.R.drawable.stat_sys_warning;
        }
        return android.R.drawable.stat_sys_download_done;
    }

    @Override
    public PendingIntent buildPendingIntent(DownloadEntry notification, DownloadListener.Action type) {
        DictionaryMetaData dictionaryMetaData;
        ComponentDownloadState componentDownloadState = DownloadTextFormatter.toDownloadInfo(notification);
        AppInitState appState = (AppInitState) owner.dictionaryUi.appState;
        if (appState != null) {
            // The entry's metadata must hold a DictionaryMetaData under META_DICTIONARY; a value
            // of any other type makes the cast throw, and a missing value fails at the
            // dictionaryId read below.
            dictionaryMetaData = DictionaryMetaData.class.cast(componentDownloadState.metadata.get("META_DICTIONARY"));
            Bundle bundle = new Bundle();
            // The download state goes into a separate bundle that is passed as the download extra,
            // next to the from-notification flag and the dictionary id.
            bundle.putSerializable(DictionaryManager2.KEY_DOWNLOAD_STATE, componentDownloadState.state);
            Intent intent = new Intent(appState.context, MainActivity.class);
            intent.addFlags(268435456);
            intent.addFlags(67108864);
            intent.putExtra(DictionaryManager2.EXTRA_FROM_NOTIFICATION, true);
            intent.putExtra(DictionaryManager2.EXTRA_DICTIONARY_ID, (Parcelable) dictionaryMetaData.dictionaryId);
            intent.putExtra(DictionaryManager2.EXTRA_DOWNLOAD_BUNDLE, bundle);
            // The download id's hash serves as the request code, which keeps the PendingIntents of
            // different downloads apart, because Android treats PendingIntents with equal request
            // codes and matching intents as the same one.
            return PendingIntent.getActivity(appState.context, componentDownloadState.downloadId.hashCode(), intent, DisplayUtils.pendingIntentFlags | 134217728);
        }
        throw null;
    }
}
