/*
 * Adapts the dictionary list for the navigation drawer. It inflates the collapsed drawer row
 * layout and fills the holder fields that the base class reads in onBindViewHolder. Row clicks
 * reach the listener given to the constructor.
 */
package app.drawer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.search.view.DictionaryListAdapter;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.galmefen.dictionary_manager.Dictionary;

import java.util.List;

public class DrawerDictionaryAdapter extends DictionaryListAdapter
{
    public DrawerDictionaryAdapter(List<Dictionary> dictionaries, ItemListener listener)
    {
        super(dictionaries, listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.drawer_group_collapsed_dictionary, parent, false);
        // listener is the base class field set by the constructor, so every row forwards clicks to
        // the same object.
        return new DictionaryViewHolder(view, listener);
    }

    public static class DictionaryViewHolder extends DictionaryListAdapter.ItemViewHolder
    {
        public DictionaryViewHolder(View itemView, ItemListener l)
        {
            super(itemView, l);
            // iconView may stay null if the layout lacks the icon, because the base binding checks
            // for null. titleView and rootView are used unchecked, so the layout must contain
            // both.
            iconView = (ImageView) itemView.findViewById(ViewIds.dictionary_icon);
            titleView = (TextView) itemView.findViewById(ViewIds.header);
            rootView = itemView.findViewById(ViewIds.root_view);
        }
    }
}
