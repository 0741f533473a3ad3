/*
 * Lists storage groups in a RecyclerView, one row each. A row shows the group's title, a nested
 * list of the dictionary's components on that storage, free and total space with a usage bar and,
 * when selectionEnabled is set, a radio button. The dialog replaces storages and selectedStorage
 * from its LiveData observers. Rows accept drags of components, and a drop on a storage that lacks
 * the component asks the manager to move it there. Concrete subclasses create the holders and fill
 * adapter, radioButton and selectionArea.
 */
package app.download.manage;

import android.os.StatFs;
import android.util.Pair;
import android.view.DragEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galmefen.dictionary_manager.Dictionary;

import app.dictionary.manager.DictionaryManager;
import app.dictionary.manager.FileSizeFormatter;
import app.dictionary.manager.component.DictionaryComponent;
import app.storage.ComponentGroup;
import app.storage.CopyRequest;
import app.resources.StringIds;
import app.resources.ViewIds;

import common.utils.storage.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseStorageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public FragmentActivity activity;
    public DictionaryManager manager;
    public Dictionary dictionary;
    /**
     * The dialog replaces this list wholesale with its own copy rather than editing it.
     */
    public List<ComponentGroup> storages = new ArrayList<>();
    public boolean selectionEnabled = false;
    public ComponentGroup selectedStorage;

    public BaseStorageAdapter(FragmentActivity activity, DictionaryManager manager, Dictionary dictionary) {
        this.activity = activity;
        this.manager = manager;
        this.dictionary = dictionary;
    }

    @Override
    public int getItemCount() {
        return storages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        StorageHolder holder = (StorageHolder) viewHolder;
        ComponentGroup storage = storages.get(position);
        // A null group leaves the row showing whatever it was last bound to.
        if (storage == null) {
            return;
        }
        holder.storage = storage;
        TextView titleView = holder.itemView.findViewById(ViewIds.title);
        // A group that is neither internal nor external keeps the title text left by a previous
        // binding.
        if (storage.isInternal()) {
            titleView.setText(StringIds.dictionary_manager_ui_manage_bases_internal_storage);
        }
        if (storage.isExternal()) {
            titleView.setText(StringIds.dictionary_manager_ui_manage_bases_external_storage);
        }
        List<DictionaryComponent> components = manager.getComponents(dictionary, storage);
        holder.adapter.entries = components;
        CopyRequest request = (CopyRequest) manager.getMoveRequest().getValue();
        // During a pending move, the source row marks the component being moved and the
        // destination row marks it as the move target.
        if (request != null) {
            if (components.contains(request.component)) {
                holder.adapter.selectedEntry = request.component;
            }
            if (storage.equals(request.storage)) {
                holder.adapter.moveTarget = request.component;
            }
        }
        holder.onBindExtras();
        holder.updateDragEnabled();
        holder.adapter.notifyDataSetChanged();

        // Free / total space of the storage and the usage bar
        String path = storage.getItems().get(0).path;
        long free = StorageUtils.getFreeSpace(new File(path));
        File storageDir = new File(storage.getItems().get(0).path);
        // The loop climbs to the nearest existing directory, since StatFs needs a real directory
        // and the stored path may be a file or not yet exist.
        while (!storageDir.isDirectory()) {
            storageDir = storageDir.getParentFile();
        }
        StatFs statFs = new StatFs(storageDir.getAbsolutePath());
        long blockSize = statFs.getBlockSizeLong();
        long total = statFs.getBlockCountLong() * blockSize;
        // This cast only succeeds when the concrete adapter is a StorageListAdapter.
        FileSizeFormatter sizeFormatter = ((StorageListAdapter) this).sizeFormatter;
        ((TextView) holder.itemView.findViewById(ViewIds.free)).setText(holder.itemView.getContext()
                .getString(StringIds.dictionary_manager_ui_download_destination_free,
                        sizeFormatter.formatSize(free), sizeFormatter.formatSize(total)));
        // Used space as a truncated percentage, for example total 64 GB and free 62.5 GB give
        // 2.34, which becomes 2.
        int usedPercent = (int) ((double) (total - free) / total * 100.0);
        // Any nonzero usage under 3% is raised to 3 so the bar stays visible; with free equal to
        // total it stays 0.
        if (usedPercent < 3 && free < total) {
            usedPercent = 3;
        }
        LinearLayout.LayoutParams usedParams = (LinearLayout.LayoutParams) holder.itemView.findViewById(ViewIds.used)
                .getLayoutParams();
        // The used and spacer weights always sum to 100, so the two views split the row width in
        // proportion.
        usedParams.weight = usedPercent;
        holder.itemView.findViewById(ViewIds.used).setLayoutParams(usedParams);
        LinearLayout.LayoutParams spacerParams = (LinearLayout.LayoutParams) holder.itemView.findViewById(ViewIds.used_spacer)
                .getLayoutParams();
        spacerParams.weight = 100 - usedPercent;
        holder.itemView.findViewById(ViewIds.used_spacer).setLayoutParams(spacerParams);

        if (holder.radioButton != null) {
            holder.radioButton.setVisibility(selectionEnabled ? View.VISIBLE : View.GONE);
        }
        if (holder.selectionArea != null) {
            holder.selectionArea.setClickable(selectionEnabled);
        }
        if (selectionEnabled) {
            boolean selected = storage.equals(selectedStorage);
            holder.itemView.setSelected(selected);
            if (holder.radioButton != null) {
                // Posting applies the check through the radio button's message queue, after this
                // binding has returned.
                holder.radioButton.post(() -> holder.setRadioChecked(selected));
            }
        }
    }

    public abstract class StorageHolder extends RecyclerView.ViewHolder {

        public ComponentGroup storage;
        public BaseEntryAdapter adapter;
        public RadioButton radioButton;
        public View selectionArea;

        public StorageHolder(View itemView) {
            super(itemView);
        }

        // Hook for subclasses, called while binding
        public void onBindExtras() {
        }

        public void updateDragEnabled() {
            // Dragging is allowed only when there is another storage to drop onto.
            adapter.dragEnabled = storages.size() > 1;
        }

        public boolean onDrag(View v, DragEvent event) {
            // Only drags whose local state is a Pair of a component and its view are handled.
            if (event.getLocalState() instanceof Pair) {
                DictionaryComponent entry = (DictionaryComponent) ((Pair) event.getLocalState()).first;
                View entryView = (View) ((Pair) event.getLocalState()).second;
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        // A row is highlighted only if the dragged component is not already on
                        // that storage.
                        if (!adapter.getEntries().contains(entry)) {
                            v.setSelected(true);
                        }
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setSelected(false);
                        break;
                    case DragEvent.ACTION_DROP:
                        if (!adapter.getEntries().contains(entry)) {
                            int position = getLayoutPosition();
                            // The position is clamped to the last index if the layout position is
                            // past the list's end; for example, with 2 storages position 3 becomes
                            // 1.
                            while (position >= storages.size()) {
                                position--;
                            }
                            ComponentGroup target = storages.get(position);
                            if (target != null) {
                                manager.move(new CopyRequest(entry, target));
                            }
                        }
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        // At the end of a drag, the dragged view is shown again and every row is
                        // rebound.
                        entryView.setVisibility(View.VISIBLE);
                        v.setSelected(false);
                        BaseStorageAdapter.this.notifyDataSetChanged();
                        break;
                }
            }
            // Returning true for every event keeps drag events coming to this row.
            return true;
        }

        public void setRadioChecked(boolean checked) {
            radioButton.setChecked(checked);
        }
    }
}
