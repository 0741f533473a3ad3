/*
 * Concrete text-row adapter that ExpandableNavigationAdapter uses as the content of its expandable
 * drawer group. It inflates the collapsed-text layout for every row and leaves item count, binding
 * and click handling to NavigationRecyclerAdapter. Its holder adds nothing beyond looking up the
 * header TextView.
 */
package app.navigation.drawer.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.paging.DataSource;
import app.info2.InfoItem;
import app.info2.InfoSource;
import app.navigation.NavigationRecyclerAdapter;
import app.resources.LayoutIds;

public class CollapsedTextAdapter extends NavigationRecyclerAdapter {

    public CollapsedTextAdapter(DataSource<? extends InfoItem, Void> items, InfoSource listener) {
        super(items, listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int i) {
        LayoutInflater inflater = LayoutInflater.from(group.getContext());
        // The view type argument is ignored, so all rows share one layout.
        View view = inflater.inflate(LayoutIds.drawer_group_collapsed_text, group, false);
        return new CollapsedTextViewHolder(view);
    }

    public static class CollapsedTextViewHolder extends NavigationRecyclerAdapter.ItemHeaderViewHolder {
        public CollapsedTextViewHolder(View itemView) {
            super(itemView);
        }
    }
}
