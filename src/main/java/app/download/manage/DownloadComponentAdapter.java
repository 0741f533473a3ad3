/*
 * Creates the component rows of the download screen, each with a download button and a progress
 * button from the download layout. The row text is chosen by component type: word bases, bilingual
 * sound bases with their title, or a generic download label.
 */
package app.download.manage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galmefen.utils_slovoed_ui_common.view.ProgressBarAppCompatButton;

import androidx.appcompat.widget.AppCompatButton;

import app.dictionary.manager.ComponentAdapter;
import app.dictionary.manager.DictionaryActionListener;
import app.dictionary.manager.component.BilingualEntry;
import app.dictionary.manager.component.DictItem;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

public class DownloadComponentAdapter extends ComponentAdapter {

    public DownloadComponentAdapter(DictionaryActionListener store) {
        super(store);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.item_view_download_manager_component, parent, false);
        return new ComponentHolder(view);
    }

    public class ComponentHolder extends ComponentItemHolder {
        public ComponentHolder(View view) {
            super(view);
            // Both buttons come from the download layout's own view ids.
            actionButton = (AppCompatButton) view.findViewById(ViewIds.download_base_button);
            progressButton = (ProgressBarAppCompatButton) view.findViewById(ViewIds.pause_base_downloading_button);
        }

        @Override
        public String formatActionLabel(Context content, String size) {
            // This generic label is used for any item type other than DictItem and BilingualEntry,
            // and it leaves out the size.
            String name = content.getString(StringIds.utils_slovoed_ui_common_download);
            if (item instanceof DictItem) {
                name = content.getString(StringIds.dictionary_manager_ui_download_word_base, size);
            } else if (item instanceof BilingualEntry) {
                // Bilingual entries show their own title together with the size.
                name = content.getString(StringIds.dictionary_manager_ui_bilingual_my_dictionaries_download_sound_base_button, ((BilingualEntry) item).title, size);
            }
            return name;
        }

        @Override
        public String formatProgressLabel(Context context, int progress) {
            // The progress value is put into the localized progress text.
            return context.getString(StringIds.dictionary_manager_ui_bilingual__my_dictionaries_download_progress_text, progress);
        }
    }
}
