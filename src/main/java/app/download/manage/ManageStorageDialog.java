package app.download.manage;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.galmefen.dictionary_manager.Dictionary;

import d.n.d.a0;

import app.dictionary.manager.storage.CopyResult;
import app.resources.DrawableIds;
import app.resources.StringIds;
import app.resources.ViewIds;

public class ManageStorageDialog extends BaseManageDialog {

    public static void show(a0 f, Dictionary.DictionaryId dictId) {
        if (f != null) {
            ManageStorageDialog dialog = new ManageStorageDialog();
            Bundle bundle = new Bundle();
            bundle.putParcelable("com.galmefen.dictionary_manager_ui.ARG_DICT_ID", dictId);
            dialog.G1(bundle);
            dialog.U1(f, ManageStorageDialog.class.toString());
        }
    }

    @Override
    public String getTitleText() {
        return J0().getString(StringIds.dictionary_manager_ui_manage_storage);
    }

    @Override
    public int getTitleImageRes() {
        return DrawableIds.ic_edit_gray;
    }

    @Override
    public void Z0(Bundle savedInstanceState) {
        super.Z0(savedInstanceState);
        T1(1, 0);
    }

    @Override
    public void setupObservers(View v) {
        storagesRecycler = v.findViewById(ViewIds.storages_recycler);
        storageAdapter = createStorageAdapter();
        storagesRecycler.setLayoutManager(new LinearLayoutManager(z0()));
        storagesRecycler.setNestedScrollingEnabled(false);
        super.setupObservers(v);
    }

    @Override
    public void onStateChanged(CopyResult result) {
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
            Toast.makeText(z0(), messageId, Toast.LENGTH_LONG).show();
        }
    }

    public BaseStorageAdapter createStorageAdapter() {
        return new StorageListAdapter(x0(), dictionaryManager, dictionary);
    }
}
