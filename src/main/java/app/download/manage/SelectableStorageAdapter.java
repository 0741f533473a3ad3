/*
 * The storage list with selection enabled, used to pick a download target. Radio buttons are
 * shown, and its holders turn off dragging and deleting of components.
 */
package app.download.manage;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.galmefen.dictionary_manager.Dictionary;

import app.dictionary.manager.DictionaryManager;

public class SelectableStorageAdapter extends StorageListAdapter {
    public SelectableStorageAdapter(FragmentActivity activity, DictionaryManager manager, Dictionary dictionary) {
        super(activity, manager, dictionary);
        // This turns on radio buttons and clickable selection areas in every row.
        selectionEnabled = true;
    }

    @Override
    public StorageHolder createHolder(View view) {
        return new SelectableStorageHolder(view);
    }

    public class SelectableStorageHolder extends StorageListHolder {

        public SelectableStorageHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void updateDragEnabled() {
            // Dragging stays off no matter how many storages are listed.
            adapter.dragEnabled = false;
        }

        @Override
        public void onBindExtras() {
            // Runs on every bind, so deleting stays disabled even in reused rows.
            adapter.deleteEnabled = false;
        }
    }
}
