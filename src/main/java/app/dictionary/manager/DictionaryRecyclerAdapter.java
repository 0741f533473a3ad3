/*
 * Adapter for dictionary rows in which each holder hands all drawing to a
 * DictionaryDetailsPresenter. The presenter is made once per holder from the adapter's controller
 * and listener, and each bind passes it the DictionaryInfo at that position. Subclasses supply the
 * holders, which must extend DownloadItemHolder.
 */
package app.dictionary.manager;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmefen.dictionary_manager.Dictionary;

import java.util.ArrayList;
import java.util.List;

public abstract class DictionaryRecyclerAdapter extends RecyclerView.Adapter {

    public DownloadItemListener listener;
    public DictionaryActionListener controller;
    /**
     * A wildcard list cannot be added to through this field, so its contents change by assigning a
     * new list.
     */
    public List<? extends DictionaryInfo> items = new ArrayList<>();
    @LayoutRes
    public int layoutId;


    public DictionaryRecyclerAdapter(@NonNull DictionaryActionListener controller,
                                     @NonNull DownloadItemListener listener,
                                     int layoutId) {
        this.controller = controller;
        this.listener = listener;
        this.layoutId = layoutId;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast fails unless the subclass creates DownloadItemHolder instances.
        DownloadItemHolder downloadItemHolder = (DownloadItemHolder) holder;
        DictionaryInfo item = items.get(position);
        downloadItemHolder.presenter.bind(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public abstract class DownloadItemHolder extends RecyclerView.ViewHolder {

        public DictionaryDetailsPresenter presenter;

        public DownloadItemHolder(View view) {
            super(view);
            // Called from the constructor, so an override runs before the subclass's own field
            // initialisers.
            presenter = createItemView(view, controller, listener);
        }

        public DictionaryDetailsPresenter createItemView(View view, DictionaryActionListener controller, DownloadItemListener listener) {
            return new DictionaryDetailsPresenter(view, controller, listener);
        }
    }

    public interface DownloadItemListener extends DictionaryDetailsFragment.DownloadItemListener {

        void onDictionaryAction(Dictionary.DictionaryId id, int position);

    }


}
