/*
 * Base RecyclerView adapter that lists dictionary components, each with a formatted name-and-size
 * label, a delete button and long-press dragging. onBindViewHolder maps each position to either an
 * item of entries or, when moveTarget is set, one trailing extra row, and hands that component to
 * the holder. The holder reads the adapter's shared flags, selectedEntry and moveTarget on every
 * bind. Subclasses supply getEntries and concrete holders.
 */
package app.download.manage;

import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dictionary.manager.FileSizeFormatter;
import app.dictionary.manager.component.BilingualEntry;
import app.dictionary.manager.component.DictItem;
import app.dictionary.manager.component.DictionaryComponent;
import app.resources.DrawableIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseEntryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<DictionaryComponent> entries = new ArrayList<>();
    /**
     * A bound row whose entry equals this is made INVISIBLE.
     */
    public DictionaryComponent selectedEntry;
    /**
     * When non-null, getItemCount adds one row at index entries.size(), bound to this value and
     * given the move background.
     */
    public DictionaryComponent moveTarget;
    public FileSizeFormatter sizeFormatter = new FileSizeFormatter();
    public final BaseManageDialog.EntryClickListener listener;
    public boolean dragEnabled = true;
    public boolean deleteEnabled = true;

    public BaseEntryAdapter(BaseManageDialog.EntryClickListener listener) {
        this.listener = listener;
    }

    // One extra row is shown for the entry being moved to this storage
    @Override
    public int getItemCount() {
        if (moveTarget == null) {
            return entries.size();
        }
        return entries.size() + 1;
    }

    public abstract List<DictionaryComponent> getEntries();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        EntryHolder holder = (EntryHolder) viewHolder;
        DictionaryComponent tmpEntry;
        // Index entries.size() can only be the extra row; with moveTarget null it is left unbound.
        if (position == entries.size()) {
            if (moveTarget == null) {
                return;
            }
            tmpEntry = moveTarget;
        } else {
            tmpEntry = entries.get(position);
            // A null entry leaves the holder showing whatever it was last bound to.
            if (tmpEntry == null) {
                return;
            }
        }
        holder.bindEntry(tmpEntry);
    }

    public abstract class EntryHolder extends RecyclerView.ViewHolder {

        public DictionaryComponent entry;
        public TextView nameSizeView;
        public View deleteView;

        public EntryHolder(View itemView) {
            super(itemView);
            nameSizeView = itemView.findViewById(ViewIds.name_size);
            deleteView = itemView.findViewById(ViewIds.delete);
        }

        public void bindEntry(DictionaryComponent entry) {
            this.entry = entry;
            // The lambda reads this.entry when clicked, so a recycled holder reports its current
            // entry.
            deleteView.setOnClickListener(v -> listener.onEntryClick(this.entry));
            // Only hides the button; nothing here makes it visible again.
            if (!deleteEnabled) {
                deleteView.setVisibility(View.GONE);
            }
            String size = sizeFormatter.formatSize(entry.size);
            // Stays empty for component types other than the two checked below.
            String name = "";
            if (entry instanceof DictItem) {
                name = nameSizeView.getContext().getString(StringIds.dictionary_manager_ui_download_word_base, size);
            } else if (entry instanceof BilingualEntry) {
                name = nameSizeView.getContext().getString(StringIds.dictionary_manager_ui_bilingual_my_dictionaries_download_sound_base_button, ((BilingualEntry) entry).title, size);
            }
            nameSizeView.setText(name);
            if (dragEnabled) {
                itemView.setOnLongClickListener(view -> {
                    // The drag's local state is a Pair of entry and row view, so a drop handler
                    // can reach both; the row is hidden while its shadow moves.
                    view.startDrag(null, new View.DragShadowBuilder(view), new Pair<>(this.entry, view), 0);
                    view.setVisibility(View.INVISIBLE);
                    return true;
                });
            } else {
                // Cleared explicitly because a recycled holder keeps the listener from an earlier
                // bind.
                itemView.setOnLongClickListener(null);
            }
            if (entry.equals(moveTarget)) {
                itemView.setBackground(itemView.getResources().getDrawable(DrawableIds.manage_base_move_bg, null));
            } else {
                // Background and visibility are set in both branches so recycled rows carry no
                // state from earlier binds.
                itemView.setBackground(null);
            }
            if (entry.equals(selectedEntry)) {
                itemView.setVisibility(View.INVISIBLE);
            } else {
                itemView.setVisibility(View.VISIBLE);
            }
        }
    }
}
