/*
 * Shows the controller's dictionaries in a RecyclerView and binds each row to a
 * purchased-dictionary presenter that has its own nested list of downloadable components.
 * refreshData takes a snapshot of the dictionary array into items and redraws. The constructor
 * calls it once, so later changes to the dictionaries need another call. The row holders are inner
 * classes and are tied to the adapter instance.
 */
package app.dictionary.manager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

public class DictionaryListAdapter extends DictionaryRecyclerAdapter
{

    /**
     * English month names and a 12-hour clock with an AM/PM marker, whatever the device locale.
     */
    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("dd MMM yyyy, h:mm a", Locale.ENGLISH);

    public DictionaryListAdapter(DictionaryActionListener actionListener, DownloadItemListener itemListener, int layoutId)
    {
        super(actionListener, itemListener, layoutId);

        // Loads items at once so the first layout pass already has data.
        refreshData();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);

        return new DictionaryItemHolderFactory(v);
    }

    public void refreshData()
    {
        // Arrays.asList wraps the array without copying, so items is fixed-size and shows later
        // writes to that array. The cast needs controller to be a DictionaryListener.
        items = Arrays.asList(((DictionaryListener) controller).controller.getDictionaries());

        notifyDataSetChanged();
    }


    /**
     * Produces the row presenter through createItemView; here that is always a
     * DictionaryItemViewHolder.
     */
    public class DictionaryItemHolderFactory extends DownloadItemHolder
    {

        public DictionaryItemHolderFactory(View itemView)
        {
            super(itemView);
        }

        @Override
        public DictionaryDetailsPresenter createItemView(View v, DictionaryActionListener actionListener, DownloadItemListener itemListener)
        {
            return new DictionaryItemViewHolder(v, actionListener, itemListener);
        }
    }

    public class DictionaryItemViewHolder extends PurchasedDictionaryPresenter
    {
        /**
         * Looks up the row widgets in view after super, so these ids must exist in the layout
         * passed to the adapter; findViewById returns null for any id that is missing.
         */
        public DictionaryItemViewHolder(View v, DictionaryActionListener actionListener, DownloadItemListener itemListener)
        {
            super(v, actionListener, itemListener);

            subtitleView = view.findViewById(ViewIds.dictionary_description_label_text_view);
            iconView = view.findViewById(ViewIds.dictionary_icon_image_view);
            dictionaryView = view.findViewById(ViewIds.dictionary_view);
            purchaseButton = view.findViewById(ViewIds.buy_dictionary_button);
            sampleButton = view.findViewById(ViewIds.preview_button);
            openButton = view.findViewById(ViewIds.open_dictionary_button);
        }

        @Override
        public ComponentAdapter createAdapter()
        {
            // The nested components use download-style labels, with store passed as their action
            // listener.
            return new DownloadComponentAdapter(store);
        }

        @Override
        public void setupRecycler()
        {
            // Assigns the nested list view before handing over to the shared setup.
            recyclerView = view.findViewById(ViewIds.dictionary_components);
            super.setupRecycler();
        }
    }
}
