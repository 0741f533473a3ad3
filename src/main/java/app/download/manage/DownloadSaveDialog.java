/*
 * Chooses the storage for a pending download. It reuses the storage list with selection turned on,
 * while dragging and deleting are off. It falls back to the manager's pending download for the
 * dictionary and the component. OK starts the download to the selected storage and closes the
 * dialog.
 */
package app.download.manage;

import android.view.View;
import android.widget.LinearLayout;

import com.galmefen.dictionary_manager.Dictionary;

import app.dictionary.manager.component.DictionaryComponent;
import app.storage.ComponentGroup;
import app.resources.StringIds;
import app.resources.ViewIds;

public class DownloadSaveDialog extends ManageStorageDialog {
    public DictionaryComponent preselectedEntry;

    @Override
    public Dictionary.DictionaryId getDictionaryId() {
        // Without an id argument, the pending download's dictionary is used.
        Dictionary.DictionaryId id = super.getDictionaryId();
        if (id == null && dictionaryManager.getPendingDownload() != null) {
            id = dictionaryManager.getPendingDownload().dictionaryId;
        }
        return id;
    }

    @Override
    public void loadDictionary() {
        if (getDictionaryId() != null) {
            dictionary = dictionaryManager.getDictionary(getDictionaryId());
        }
        if (dictionaryManager.getPendingDownload() != null) {
            // The pending component is the one the OK button will download.
            preselectedEntry = dictionaryManager.getPendingDownload().component;
        }
    }

    @Override
    public void onDictionaryListChanged() {
        // Unlike the base dialog, it never dismisses itself here; it only rebinds the rows.
        storageAdapter.notifyDataSetChanged();
    }

    @Override
    public View.OnClickListener getOkClickListener() {
        return view -> {
            // The selected storage is null if none has been chosen yet.
            dictionaryManager.download(preselectedEntry, dictionary, (ComponentGroup) dictionaryManager.getSelectedStorage().getValue());
            dismiss();
        };
    }

    @Override
    public String getTitleText() {
        return getResources().getString(StringIds.dictionary_manager_ui_download_save_to);
    }

    @Override
    public int getTitleImageRes() {
        // A transparent color leaves the title image slot blank.
        return android.R.color.transparent;
    }

    @Override
    public BaseStorageAdapter createStorageAdapter() {
        return new SelectableStorageAdapter(getActivity(), dictionaryManager, dictionary);
    }

    @Override
    public void setupViews(View v) {
        super.setupViews(v);
        LinearLayout messagesLayout = v.findViewById(ViewIds.messages_layout);
        if (messagesLayout != null) {
            // The messages area is hidden whenever the layout provides one.
            messagesLayout.setVisibility(View.GONE);
        }
    }
}
