/*
 * Base RecyclerView adapter that shows a list of info items from a data source as single text rows
 * bound to a header TextView. It registers itself as a change listener on the source when
 * constructed and redraws everything on any range change. Subclasses create the holders, which
 * must be ItemHeaderViewHolder instances because binding casts to that type.
 */
package app.navigation;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.paging.DataSource;
import app.info2.InfoItem;
import app.info2.InfoSource;
import app.resources.ViewIds;

public abstract class NavigationRecyclerAdapter extends RecyclerView.Adapter implements DataSource.ChangeListener {

    public final DataSource<? extends InfoItem, Void> items;
    public final InfoSource listener;
    public View.OnClickListener clickListener;
    public InfoItem selectedItem;

    public NavigationRecyclerAdapter(DataSource<? extends InfoItem, Void> items, InfoSource listener) {
        this.items = items;
        this.listener = listener;
        items.addListener(this);
    }

    @Override
    public int getItemCount() {
        return items.getCount();
    }

    @Override
    public void onRangeChanged(DataSource.ChangeEvent event, int position, int count) {
        // Any change event, whatever its position and count, leads to a full rebind rather than a
        // ranged notification.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ItemHeaderViewHolder item = (ItemHeaderViewHolder) viewHolder;
        InfoItem displayableItem = items.getItem(i);
        // When the source returns null for a position, the row keeps the text and click listener
        // from its previous binding.
        if (displayableItem != null) {
            item.headerText.setEnabled(true);
            // An item linked to an article shows the article's title; otherwise it shows its own
            // text.
            item.headerText.setText(displayableItem.article != null ? displayableItem.article.title : displayableItem.text);
            // The click only has an effect when an info source was given. selectedItem is updated
            // after clickListener runs, so clickListener still sees the previous selection.
            item.headerText.setOnClickListener((v) -> {
                if (listener != null) {
                    clickListener.onClick(v);
                    selectedItem = displayableItem;
                }
            });
        }
    }


    public static abstract class ItemHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView headerText;

        public ItemHeaderViewHolder(View itemView) {
            super(itemView);
            headerText = itemView.findViewById(ViewIds.header);
        }
    }
}
