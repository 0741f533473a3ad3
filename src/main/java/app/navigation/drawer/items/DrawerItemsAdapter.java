/*
 * Lists dictionaries in a drawer RecyclerView, followed by a manage-downloads entry and then a
 * restore-purchases entry. setDictionaries builds the entries as DrawerEntry objects. Dictionary
 * entries use a layout with an icon; the others use a text layout. Each view holder passes its
 * entry to the click handler, which it casts to DrawerNavigationAdapter, so that adapter decides
 * what a tap does.
 */
package app.navigation.drawer.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmefen.dictionary_manager.Dictionary;

import app.navigation.DrawerEntry;
import app.navigation.DrawerEntryType;
import app.navigation.DrawerNavigationAdapter;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class DrawerItemsAdapter extends RecyclerView.Adapter {

    public ItemClickHandler clickHandler;
    /**
     * Both fixed entries are created once, with titles read from resources at construction, and
     * the same objects are reused by every setDictionaries call.
     */
    public final DrawerEntry restorePurchasesItem;
    public final DrawerEntry manageDownloadsItem;
    public List<DrawerEntry> items = new ArrayList<>();

    private final static int ITEM_TYPE_GROUP = 0;
    private final static int ITEM_TYPE_DICTIONARY = 1;

    public DrawerItemsAdapter(Context context, List<Dictionary> dictionaries, ItemClickHandler clickHandler) {
        manageDownloadsItem = new DrawerEntry(DrawerEntryType.MANAGE_DOWNLOAD, context.getString(StringIds.navigation_manager_ui_manage_downloads));
        restorePurchasesItem = new DrawerEntry(DrawerEntryType.RESTORE_PURCHASE, context.getString(StringIds.dictionary_manager_ui_bilingual_restore_purchases));
        this.clickHandler = clickHandler;
        setDictionaries(dictionaries);
    }

    @Override
    public int getItemViewType(int position) {
        DrawerEntry entry = items.get(position);
        // Only DICTIONARY_ITEM entries get the dictionary layout; manage downloads, restore
        // purchases and every other type use the text layout.
        if (entry.type == DrawerEntryType.DICTIONARY_ITEM) {
            return ITEM_TYPE_DICTIONARY;
        }
        return ITEM_TYPE_GROUP;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        viewHolder.item = items.get(position);
        // The listener is set again on every bind, and onItemClick reads the holder's item field
        // when clicked, so a recycled holder reports the entry it currently shows.
        viewHolder.rootView.setOnClickListener(view -> viewHolder.onItemClick(view));
        // Dictionary entries show the text of their source language; fixed entries show their own
        // text.
        viewHolder.title.setText(viewHolder.item.dictionaryInfo == null ? viewHolder.item.text : viewHolder.item.dictionaryInfo.languageFrom.getText());
        // A layout without the icon view gives a null icon, which is skipped. Entries without
        // dictionary info get a null bitmap, which clears any icon left from recycling.
        if (viewHolder.icon != null) {
            viewHolder.icon.setImageBitmap(viewHolder.item.dictionaryInfo != null ? viewHolder.item.dictionaryInfo.features.getBitmap() : null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int id = ITEM_TYPE_DICTIONARY == viewType ? LayoutIds.drawer_group_collapsed_dictionary : LayoutIds.drawer_group_collapsed_text;
        View v = LayoutInflater.from(parent.getContext()).inflate(id, parent, false);
        return new ItemViewHolder(v, clickHandler);
    }

    /**
     * Replaces the list with a new one and does not notify observers. For two dictionaries the
     * result is [dict1, dict2, manage downloads, restore purchases]; with none, it is just
     * [restore purchases].
     */
    public final void setDictionaries(List<Dictionary> dictionaries) {
        items = new ArrayList<>();
        for (Dictionary dictionary : dictionaries) {
            items.add(new DrawerEntry(dictionary));
        }
        // Manage downloads appears only when at least one dictionary is listed, while restore
        // purchases is always added.
        if (dictionaries.size() > 0) {
            items.add(manageDownloadsItem);
        }
        items.add(restorePurchasesItem);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView title;
        public View rootView;
        public DrawerEntry item;
        public ItemClickHandler handler;

        public ItemViewHolder(View itemView, ItemClickHandler handler) {
            super(itemView);
            this.icon = itemView.findViewById(ViewIds.dictionary_icon);
            this.title = itemView.findViewById(ViewIds.header);
            this.rootView = itemView.findViewById(ViewIds.root_view);
            this.handler = handler;
        }

        /**
         * Requires the handler passed to the constructor to be a DrawerNavigationAdapter, or this
         * cast throws ClassCastException.
         */
        public void onItemClick(View view) {
            ((DrawerNavigationAdapter) handler).onDrawerItemClick(item);
        }
    }

    /**
     * Declares no methods; clicks reach their target only through the cast in onItemClick.
     */
    public interface ItemClickHandler {
    }
}
