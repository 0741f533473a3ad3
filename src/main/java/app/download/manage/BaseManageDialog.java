/*
 * Shows the storage groups holding one dictionary's components, in a dialog. onCreateView fetches
 * the shared DictionaryManager2, takes its "DOWNLOAD_CONTROLLER" manager and loads the dictionary.
 * It then observes the manager's move request and move result, and builds the views through
 * setupViews, which calls setupObservers. storagesRecycler and storageAdapter are never assigned
 * here, so a subclass must assign both before this class's setupObservers runs. Dictionary-list
 * callbacks arrive only between onStart and onStop.
 */
package app.download.manage;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galmefen.dictionary_manager.Dictionary;

import app.dictionary.manager.DictionaryManager;
import app.dictionary.manager.DictionaryManager2;
import app.dictionary.manager.DictionaryManagerHolder;
import app.dictionary.manager.component.DictionaryComponent;
import app.storage.ComponentGroup;
import app.storage.CopyRequest;
import app.storage.CopyResult;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseManageDialog extends DialogFragment implements DictionaryManager2.DictionaryChangeListener {

    public DictionaryManager dictionaryManager;
    public DictionaryManager2 downloadController;
    public Dictionary dictionary;
    public BaseStorageAdapter storageAdapter;
    public RecyclerView storagesRecycler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.manage_storage_dialog, container, false);
        // dictionaryManager must be assigned before loadDictionary and setupViews, because both
        // read it.
        downloadController = DictionaryManagerHolder.getInstance();
        dictionaryManager = downloadController.getController("DOWNLOAD_CONTROLLER");
        loadDictionary();
        // A non-null move request shows the progress overlay; null hides it again.
        dictionaryManager.getMoveRequest().observe(this, this::onProgressChanged);
        dictionaryManager.getMoveResult().observe(this, this::onStateChanged);
        setupViews(view);
        return view;
    }

    public abstract void onStateChanged(CopyResult result);

    public void setupViews(View v) {
        setupObservers(v);
        v.findViewById(ViewIds.ok).setOnClickListener(getOkClickListener());
        // The empty listener makes the progress view clickable, so taps on the overlay are
        // consumed by it instead of reaching the views beneath.
        v.findViewById(ViewIds.progress).setOnClickListener(view -> {
        });
        TextView titleView = v.findViewById(ViewIds.title);
        if (titleView != null && getTitleText() != null) {
            titleView.setText(getTitleText());
        }
        ImageView imageView = v.findViewById(ViewIds.title_image);
        // A result of 0 means no title image is set.
        if (imageView != null && getTitleImageRes() != 0) {
            imageView.setImageResource(getTitleImageRes());
        }
    }

    /**
     * storagesRecycler and storageAdapter must already be non-null here; subclasses set them and
     * then call this method.
     */
    public void setupObservers(View v) {
        dictionaryManager.getStorages().observe(this, this::onStoragesChanged);
        storagesRecycler.setAdapter(storageAdapter);
        dictionaryManager.getSelectedStorage().observe(this, this::onSelectedStorageChanged);
    }

    public abstract String getTitleText();

    public abstract int getTitleImageRes();

    public void onStoragesChanged(List<ComponentGroup> storages) {
        BaseStorageAdapter adapter = storageAdapter;
        // The adapter is refreshed only when the list content differs, and it gets its own copy of
        // the list.
        if (!adapter.storages.equals(storages)) {
            adapter.storages = new ArrayList<>(storages);
            adapter.notifyDataSetChanged();
        }
    }

    public void onSelectedStorageChanged(ComponentGroup selectedStorage) {
        BaseStorageAdapter adapter = storageAdapter;
        ComponentGroup current = adapter.selectedStorage;
        // Because && binds tighter than ||, this refreshes when the current selection exists and
        // differs (including a change to null), or when it goes from null to non-null; null to
        // null is skipped.
        if (current != null && !current.equals(selectedStorage) || adapter.selectedStorage == null && selectedStorage != null) {
            adapter.selectedStorage = selectedStorage;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Final so every subclass shows progress the same way: while a move runs, touching outside the
     * dialog cannot cancel it.
     */
    public final void onProgressChanged(CopyRequest request) {
        if (getView() != null) {
            getView().findViewById(ViewIds.progress).setVisibility(request != null ? View.VISIBLE : View.GONE);
            if (getDialog() != null) {
                getDialog().setCanceledOnTouchOutside(request == null);
            }
        }
    }

    @Override
    public void onDictionaryListChanged() {
        // The dialog closes once the dictionary has no installed components left; otherwise
        // re-setting the adapter forces every row to rebind.
        if (dictionaryManager.getInstalledComponents(dictionary).size() == 0) {
            dismiss();
        } else {
            storagesRecycler.setAdapter(storageAdapter);
        }
    }

    public void loadDictionary() {
        // When no id is found, dictionary stays null.
        if (getDictionaryId() != null) {
            dictionary = dictionaryManager.getDictionary(getDictionaryId());
        }
    }

    public Dictionary.DictionaryId getDictionaryId() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The key must match the one ManageStorageDialog.show uses to store the id.
            Parcelable parcelable = arguments.getParcelable("com.galmefen.dictionary_manager_ui.ARG_DICT_ID");
            if (parcelable instanceof Dictionary.DictionaryId) {
                return (Dictionary.DictionaryId) parcelable;
            }
        }
        return null;
    }

    public View.OnClickListener getOkClickListener() {
        return v -> dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with onStop, so change callbacks reach this dialog only while it
        // is started.
        downloadController.registerListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        downloadController.unregisterListener(this);
    }

    public interface EntryClickListener {
        void onEntryClick(DictionaryComponent entry);
    }
}
