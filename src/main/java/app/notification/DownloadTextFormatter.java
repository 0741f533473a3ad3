/*
 * Turns a download entry into the strings shown in a download notification. The static helpers
 * first convert the entry into a ComponentDownloadState by mapping its state ordinal to a
 * connection state, and buildText then picks which notification part to render. Rendering needs
 * the ConnectionInfo in dictionaryUi to hold a non-null context and a component provider that is a
 * DictionaryComponentHolder. That holder's storage formatter turns byte counts and speeds into
 * text.
 */
package app.notification;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;

import app.dictionary.manager.component.BilingualEntry;
import app.dictionary.manager.component.DictionaryComponent;
import app.dictionary.manager.component.PictItem;
import app.dictionary.manager.DictionaryComponentHolder;
import app.dictionary.manager.FileSizeFormatter;
import app.download.ComponentDownloadState;
import app.download.ConnectionInfo;
import app.download.DictionaryComponentProvider;
import app.download.DictionaryMetaData;
import app.resources.StringIds;

import app.download.DownloadEntry;
import app.download.DownloadRequest;

public class DownloadTextFormatter implements app.download.NotificationStrings {
    /**
     * Source of the Android context and component provider that buildText reads on every call.
     */
    public ConnectionInfo dictionaryUi;

    public DownloadTextFormatter(ConnectionInfo connectionInfo) {
        this.dictionaryUi = connectionInfo;
    }

    /**
     * Maps by ordinal: 0 to CONNECTING, 1 to DOWNLOADING, 4 to SUCCESSFULL, and every other
     * ordinal, including 2 and 3, to DEFAULT.
     */
    public static ConnectionInfo.ConnectionState toDownloadState(DownloadEntry notification) {
        int ordinal = notification.state.ordinal();
        return ordinal != 0 ? ordinal != 1 ? ordinal != 4 ? ConnectionInfo.ConnectionState.DEFAULT : ConnectionInfo.ConnectionState.SUCCESSFULL : ConnectionInfo.ConnectionState.DOWNLOADING : ConnectionInfo.ConnectionState.CONNECTING;
    }

    /**
     * Bundles the converted state with the request key, extras and size and the entry's byte count
     * and speed, so buildText reads everything from one object.
     */
    public static ComponentDownloadState toDownloadInfo(DownloadEntry notification) {
        ConnectionInfo.ConnectionState state = toDownloadState(notification);
        DownloadRequest notf = notification.request;
        return new ComponentDownloadState(
                notf.key, state,
                notf.extras,
                notification.downloadedBytes,
                notf.size,
                notification.speed);
    }

    @Override
    public String buildText(DownloadEntry notification, app.download.NotificationStrings.Part displayField) {
        String text;
        ConnectionInfo.DisplayField display =
                ConnectionInfo.DisplayField.TITLE;
        // Part ordinals 0 to 5 map to TITLE, TEXT, SUB_TEXT, SIZE, REMAINING and SPEED; any other
        // ordinal keeps the TITLE default.
        int ordinal = displayField.ordinal();
        if (ordinal == 0) {
            display = ConnectionInfo.DisplayField.TITLE;
        } else if (ordinal == 1) {
            display = ConnectionInfo.DisplayField.TEXT;
        } else if (ordinal == 2) {
            display = ConnectionInfo.DisplayField.SUB_TEXT;
        } else if (ordinal == 3) {
            display = ConnectionInfo.DisplayField.SIZE;
        } else if (ordinal == 4) {
            display = ConnectionInfo.DisplayField.REMAINING;
        } else if (ordinal == 5) {
            display = ConnectionInfo.DisplayField.SPEED;
        }
        ComponentDownloadState componentInfo = toDownloadInfo(notification);
        ConnectionInfo textBuilder = dictionaryUi;
        Context context = textBuilder.context;
        if (context == null) {
            throw new IllegalStateException("Context must be initialized at this stage.");
        }
        DictionaryComponentProvider provider = textBuilder.componentProvider;
        Resources res = context.getResources();
        // The cast throws ClassCastException if the provider is some other
        // DictionaryComponentProvider type; a null provider instead leads to the
        // NullPointerException thrown below.
        DictionaryComponentHolder dictionaryProvider = (DictionaryComponentHolder) provider;
        if (dictionaryProvider == null) {
            throw null;
        }
        // Both metadata entries are read only by the TEXT branch.
        DictionaryMetaData metaData = (DictionaryMetaData) componentInfo.metadata.get("META_DICTIONARY");
        DictionaryComponent component = (DictionaryComponent) componentInfo.metadata.get("META_DICTIONARY_COMPONENT");
        switch (display.ordinal()) {
            case 0:
                // The title depends on the converted state ordinal: 0 and 1 give the downloading
                // text, 2 the success text, and anything else the error text.
                switch (componentInfo.state.ordinal()) {
                    case 0:
                    case 1:
                        text = res.getString(StringIds.dictionary_manager_ui_bilingual_downloading);
                        return text;
                    case 2:
                        text = res.getString(StringIds.dictionary_manager_ui_bilingual_download_success);
                        return text;
                    default:
                        text = res.getString(StringIds.dictionary_manager_ui_bilingual_download_error);
                        return text;
                }
            case 1:
                // Type ordinal 0 shows the dictionary title with HTML markup stripped. Ordinal 1,
                // and ordinal 2 when the component is not a BilingualEntry, fall through to the
                // picture check below. Any other ordinal throws.
                switch (component.type.ordinal()) {
                    case 0:
                        return Html.fromHtml(metaData.title.getDefault()).toString();
                    case 1:
                        break;
                    case 2:
                        if (component instanceof BilingualEntry) {
                            // The sound text is built from the entry's title and shown
                            // upper-cased.
                            text = res.getString(StringIds.dictionary_manager_ui_bilingual_my_dictionaries_download_sound_base, ((BilingualEntry) component).title).toUpperCase();
                            return text;
                        }
                        break;
                    default:
                        throw new IllegalArgumentException();
                }
                // Non-picture components fall back to the stripped dictionary title.
                if (!(component instanceof PictItem)) {
                    return Html.fromHtml(metaData.title.getDefault()).toString();
                }
                text = res.getString(StringIds.dictionary_manager_ui_bilingual_my_dictionaries_download_picture_base);
                return text;
            case 2:
                // SUB_TEXT always yields null.
                return null;
            case 3:
                // Shows the downloaded and total byte counts, each passed through the storage
                // formatter.
                text = res.getString(StringIds.dictionary_manager_ui_bilingual_download_size_of, dictionaryProvider.storage.formatSize(componentInfo.downloadedBytes), dictionaryProvider.storage.formatSize(componentInfo.totalBytes));
                return text;
            case 4: {
                FileSizeFormatter formatter = dictionaryProvider.storage;
                // Zero speed gives no remaining-time text and keeps the division below from
                // dividing by zero.
                if (componentInfo.speed == 0) {
                    return null;
                }
                // Treats speed as bytes per second. For example, 4,000,000 bytes left at 100,000
                // per second gives 40,000 ms.
                long remainingMillis = (componentInfo.totalBytes - componentInfo.downloadedBytes) * 1000L / componentInfo.speed;
                if (formatter == null) {
                    throw null;
                }
                // rounded to the nearest hour, minute or second
                String remaining;
                // Adding half a unit before dividing rounds the value. 5,400,000 ms becomes 2h,
                // 40,000 ms becomes 40s, and 59,600 ms stays in the seconds branch as 60s.
                if (remainingMillis >= 3600000L) {
                    remaining = (int) ((remainingMillis + 1800000L) / 3600000L) + "h";
                } else if (remainingMillis >= 60000L) {
                    remaining = (int) ((remainingMillis + 30000L) / 60000L) + "m";
                } else {
                    remaining = (int) ((remainingMillis + 500L) / 1000L) + "s";
                }
                text = res.getString(StringIds.dictionary_manager_ui_bilingual_download_remaining, remaining);
                return text;
            }
            case 5:
                // Speed goes through the same size formatter, with a per-second suffix added.
                text = dictionaryProvider.storage.formatSize(componentInfo.speed) + "/s";
                return text;
            default:
                throw new IllegalArgumentException();
        }
    }


}
