/*
 * Lists all dictionaries from the controller for download. reloadEntries reads them into items,
 * and each row gets a DownloadHolderFactory holder. Its createItemView builds a DownloadHolder
 * presenter, which binds this layout's view ids and fills a nested DownloadComponentAdapter with
 * the dictionary's components.
 */
package app.download.manage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.dictionary.manager.ComponentAdapter;
import app.dictionary.manager.DictionaryActionListener;
import app.dictionary.manager.DictionaryDetailsPresenter;
import app.dictionary.manager.DictionaryListener;
import app.dictionary.manager.DictionaryRecyclerAdapter;
import app.dictionary.manager.PurchasedDictionaryPresenter;
import app.resources.ViewIds;

import java.util.Arrays;

public class DownloadAdapter extends DictionaryRecyclerAdapter {

    public DownloadAdapter(DownloadItemListener dictionaryActionListener, DictionaryActionListener ultimateActionListener, int adapterHolderId) {
        super(ultimateActionListener, dictionaryActionListener, adapterHolderId);
        // Entries are loaded in the constructor, so items is filled before the first bind.
        reloadEntries();
    }

    @SuppressWarnings("unchecked")
    public void reloadEntries() {
        // controller must be a DictionaryListener; the array is wrapped as a fixed-size list.
        items = Arrays.asList(((DictionaryListener) controller).controller.getDictionaries());
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // layoutId comes from the superclass, which takes adapterHolderId in its constructor.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new DownloadHolderFactory(view);
    }

    public class DownloadHolderFactory extends DownloadItemHolder {

        public DownloadHolderFactory(View v) {
            super(v);
        }

        @Override
        public DictionaryDetailsPresenter createItemView(View view, DictionaryActionListener dictionaryActionListener, DownloadItemListener dictionaryDetailsListener) {
            // The holder delegates presenter creation here, so every row gets a DownloadHolder.
            return new DownloadHolder(view, dictionaryActionListener, dictionaryDetailsListener);
        }
    }

    public static class DownloadHolder extends PurchasedDictionaryPresenter {

        public DownloadHolder(View view, DictionaryActionListener dictionaryActionListener, DownloadItemListener dictionaryDetailsListener) {
            super(view, dictionaryActionListener, dictionaryDetailsListener);
            iconView = this.view.findViewById(ViewIds.dictionary_icon_image_view);
            titleView = this.view.findViewById(ViewIds.dictionary_description_label_text_view);
            pictureButton = this.view.findViewById(ViewIds.action_edit);
            openButton = this.view.findViewById(ViewIds.open_dictionary_button);
            storeButton = this.view.findViewById(ViewIds.download_adapter_view);
            priceView = this.view.findViewById(ViewIds.product_available_until);
        }

        @Override
        public void updateButtons() {
            super.updateButtons();
            if (storeButton != null && dictionary != null) {
                storeButton.setOnLongClickListener(view -> {
                    // A long press starts the download only while hasPurchasableItem(items) holds;
                    // returning false leaves the long click unconsumed.
                    if (hasPurchasableItem(items)) {
                        store.download(dictionary);
                    }
                    return false;
                });
            }
        }


        @Override
        public ComponentAdapter createAdapter() {
            // The components list uses download-specific rows and labels.
            return new DownloadComponentAdapter(store);
        }

        @Override
        public void setupRecycler() {
            // The row's components recycler is looked up first, then the superclass setup runs.
            recyclerView = view.findViewById(ViewIds.dictionary_components);
            super.setupRecycler();
        }
    }
}
