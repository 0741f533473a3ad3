/*
 * Shows storage rows with their components wrapped in a flexbox grid. Clicking a component opens
 * its delete dialog, and clicking a row's selection area asks the manager to select that storage.
 * Each row also passes its drag events to the base holder's handler.
 */
package app.download.manage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.galmefen.dictionary_manager.Dictionary;

import app.dictionary.manager.DeleteDictionaryDialog;
import app.dictionary.manager.DictionaryManager;
import app.dictionary.manager.FileSizeFormatter;
import app.dictionary.manager.component.DictionaryComponent;
import app.resources.LayoutIds;
import app.resources.ViewIds;

public class StorageListAdapter extends BaseStorageAdapter {

    /**
     * The base adapter's binding reads this through a cast to format the space figures.
     */
    public FileSizeFormatter sizeFormatter = new FileSizeFormatter();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(LayoutIds.manage_storage_item, viewGroup, false));
    }

    /**
     * A subclass overrides this to supply its own holder type.
     */
    public StorageHolder createHolder(View view) {
        return new StorageListHolder(view);
    }

    public StorageListAdapter(FragmentActivity activity, DictionaryManager manager, Dictionary dictionary) {
        super(activity, manager, dictionary);
    }

    public class StorageListHolder extends StorageHolder {

        public StorageListHolder(View itemView) {
            super(itemView);
            RecyclerView entriesRecycler = itemView.findViewById(ViewIds.dictionary_components);
            FlexboxLayoutManager llm = new FlexboxLayoutManager(itemView.getContext());
            // A value of 1 is FlexWrap.WRAP, so the components flow onto new lines.
            llm.setFlexWrap(1);
            entriesRecycler.setLayoutManager(llm);
            entriesRecycler.setNestedScrollingEnabled(false);
            // Clicking an entry opens DeleteDictionaryDialog for that component.
            adapter = new ManageBaseAdapter(this::showEntryDetails);
            entriesRecycler.setAdapter(adapter);
            radioButton = itemView.findViewById(ViewIds.storage_radio_btn);
            selectionArea = itemView.findViewById(ViewIds.selection_click_area);
            // The selection only reaches the adapter after the manager updates its
            // selected-storage LiveData, which the dialog observes.
            selectionArea.setOnClickListener(this::onSelectClick);
            itemView.setOnDragListener(this::onDrag);
        }

        public void showEntryDetails(DictionaryComponent entry) {
            if (activity != null) {
                DeleteDictionaryDialog.show(activity.getSupportFragmentManager(), entry);
            }
        }

        public void onSelectClick(View v) {
            // storage is the group assigned at the last bind.
            manager.selectStorage(storage);
        }
    }
}
