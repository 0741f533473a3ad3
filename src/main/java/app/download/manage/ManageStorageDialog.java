/*
 * Manages where a dictionary's components are stored, in a dialog. show stores the dictionary id
 * in the arguments, and setupObservers creates the recycler and adapter before the base observers
 * attach to them. A toast reports each finished move.
 */
package app.download.manage;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.galmefen.dictionary_manager.Dictionary;

import androidx.fragment.app.FragmentManager;

import app.storage.CopyResult;
import app.resources.DrawableIds;
import app.resources.StringIds;
import app.resources.ViewIds;

public class ManageStorageDialog extends BaseManageDialog {

    public static void show(FragmentManager f, Dictionary.DictionaryId dictId) {
        // A null fragment manager means nothing is shown; the class name serves as the fragment
        // tag.
        if (f != null) {
            ManageStorageDialog dialog = new ManageStorageDialog();
            Bundle bundle = new Bundle();
            bundle.putParcelable("com.galmefen.dictionary_manager_ui.ARG_DICT_ID", dictId);
            dialog.setArguments(bundle);
            dialog.show(f, ManageStorageDialog.class.toString());
        }
    }

    @Override
    public String getTitleText() {
        return getResources().getString(StringIds.dictionary_manager_ui_manage_storage);
    }

    @Override
    public int getTitleImageRes() {
        return DrawableIds.ic_edit_gray;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 1 is DialogFragment.STYLE_NO_TITLE, and theme 0 keeps the default theme.
        setStyle(1, 0);
    }

    @Override
    public void setupObservers(View v) {
        // The recycler and adapter are assigned before super.setupObservers, which uses both.
        storagesRecycler = v.findViewById(ViewIds.storages_recycler);
        storageAdapter = createStorageAdapter();
        storagesRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        storagesRecycler.setNestedScrollingEnabled(false);
        super.setupObservers(v);
    }

    @Override
    public void onStateChanged(CopyResult result) {
        // Messages are chosen by enum position: 0 is success, 1 is insufficient space and 2 is
        // failure, so for example ordinal 1 shows the space warning. Any later position shows no
        // toast.
        int ordinal = result.ordinal();
        int messageId;
        if (ordinal == 0) {
            messageId = StringIds.dictionary_manager_ui_manage_bases_move_success;
        } else if (ordinal == 1) {
            messageId = StringIds.dictionary_manager_ui_bilingual_my_dictionaries_download_insufficient_space;
        } else if (ordinal == 2) {
            messageId = StringIds.dictionary_manager_ui_manage_bases_move_failed;
        } else {
            messageId = 0;
        }
        if (messageId != 0) {
            Toast.makeText(getContext(), messageId, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * DownloadSaveDialog overrides this to supply a selectable adapter.
     */
    public BaseStorageAdapter createStorageAdapter() {
        return new StorageListAdapter(getActivity(), dictionaryManager, dictionary);
    }
}
