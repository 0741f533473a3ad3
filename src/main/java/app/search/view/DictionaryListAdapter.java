/*
 * RecyclerView adapter that wraps each Dictionary in a DrawerEntry and binds rows showing a title
 * and an optional bitmap. Subclasses create the holders and assign rootView, titleView and
 * iconView. A row click passes the bound entry to the listener, which onItemClick requires to be a
 * DrawerAdapterBase.
 */
package app.search.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmefen.dictionary_manager.Dictionary;

import app.navigation.DrawerEntry;

import java.util.ArrayList;
import java.util.List;

public abstract class DictionaryListAdapter extends RecyclerView.Adapter
{
    public interface ItemListener
    {
    }

    /**
     * Replaced wholesale by setDictionaries, which does not notify observers; callers must call
     * notifyDataSetChanged themselves.
     */
    public List<DrawerEntry> items = new ArrayList<>();
    public ItemListener listener;

    public DictionaryListAdapter(List<Dictionary> dictionaries, ItemListener listener)
    {
        this.listener = listener;
        // setDictionaries is final, so a subclass cannot override it while this constructor runs.
        setDictionaries(dictionaries);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        DictionaryListAdapter.ItemViewHolder viewHolder = (DictionaryListAdapter.ItemViewHolder) holder;
        viewHolder.item = items.get(position);
        // Holders are recycled, so the click handler is reattached on every bind and reads the
        // entry bound last.
        viewHolder.rootView.setOnClickListener(view -> viewHolder.onItemClick(view));
        // Falls back to the entry's plain text when it carries no dictionary info.
        viewHolder.titleView.setText(viewHolder.item.dictionaryInfo == null
                ? viewHolder.item.text
                : viewHolder.item.dictionaryInfo.languageFrom.getText());

        if (viewHolder.iconView != null)
            viewHolder.iconView.setImageBitmap(viewHolder.item.dictionaryInfo == null
                    ? null
                    : viewHolder.item.dictionaryInfo.features.getBitmap());
    }

    @Override
    public int getItemCount()
    {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        return 1;
    }

    /**
     * Builds a new list rather than clearing the old one, keeping the wrapped entries in input
     * order.
     */
    public final void setDictionaries(List<Dictionary> dictionaries)
    {
        this.items = new ArrayList<>();
        for (Dictionary dictionary : dictionaries)
            this.items.add(new DrawerEntry(dictionary));
    }

    public abstract static class ItemViewHolder extends RecyclerView.ViewHolder
    {
        public DictionaryListAdapter.ItemListener listener;

        public DrawerEntry item;
        public View rootView;
        public TextView titleView;
        public ImageView iconView;

        public ItemViewHolder(View itemView, DictionaryListAdapter.ItemListener l)
        {
            super(itemView);
            this.listener = l;
        }

        /**
         * The listener must be a DrawerAdapterBase, or the cast throws ClassCastException.
         */
        public void onItemClick(View view)
        {
            ((DrawerAdapterBase) listener).onDictionaryChosen(item);
        }
    }
}
