/*
 * Makes HistoryAdapter2 build every row from the history list item layout, wrapping it in a holder
 * whose title view is that layout's label.
 */
package app.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public class HistoryAdapter extends HistoryAdapter2 {

    public class HistoryItemHolder extends ItemViewHolder {

        public HistoryItemHolder(View view) {
            super(view);
            titleView = view.findViewById(ViewIds.history_item_label);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // The view type argument is ignored, so every row uses this one layout; attachToRoot is
        // false because the RecyclerView attaches rows itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.history_list_item, parent, false);
        return new HistoryItemHolder(view);
    }
}
