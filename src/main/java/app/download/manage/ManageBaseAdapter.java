/*
 * Lists the components on one storage using the manage_base row layout. Entry clicks go to the
 * listener given to the constructor.
 */
package app.download.manage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.dictionary.manager.component.DictionaryComponent;
import app.resources.LayoutIds;

import java.util.Collections;
import java.util.List;

public class ManageBaseAdapter extends BaseEntryAdapter {

    public ManageBaseAdapter(BaseManageDialog.EntryClickListener listener) {
        super(listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.manage_base, parent, false);
        return new ManageBaseHolder(view);
    }

    @Override
    public List<DictionaryComponent> getEntries() {
        // Drag checks get a read-only view of the entries.
        return Collections.unmodifiableList(entries);
    }

    public class ManageBaseHolder extends EntryHolder {

        public ManageBaseHolder(View v) {
            super(v);
        }
    }
}
