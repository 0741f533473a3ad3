/*
 * Lists a dictionary's downloadable components, with a download button and a pause-progress button
 * on each row. The row holder supplies only the localized texts. The progress label formats the
 * given progress value, and the action label depends on the kind of item the row shows.
 */
package app.dictionary.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.dictionary.manager.component.BilingualEntry;
import app.dictionary.manager.component.DictItem;

public class DownloadComponentAdapter extends ComponentAdapter
{

    public DownloadComponentAdapter(DictionaryActionListener actionListener)
    {
        super(actionListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_view_download_manager_component, parent, false);
        return new DownloadComponentViewHolder(v);
    }

    public class DownloadComponentViewHolder extends ComponentItemHolder
    {

        public DownloadComponentViewHolder(View itemView)
        {
            super(itemView);

            // Both ids must exist in item_view_download_manager_component; otherwise findViewById
            // leaves these fields null.
            actionButton = itemView.findViewById(ViewIds.download_base_button);
            progressButton = itemView.findViewById(ViewIds.pause_base_downloading_button);
        }

        /**
         * Passes progress as the only format argument of the progress string.
         */
        @Override
        public String formatProgressLabel(Context context, int progress)
        {
            return context.getString(StringIds.dictionary_manager_ui_bilingual__my_dictionaries_download_progress_text, progress);
        }

        /**
         * Picks the label by item type. A DictItem gets the word-base text with the size, and a
         * BilingualEntry gets its title followed by the size. Any other item gets the plain
         * download text, which ignores sizeString.
         */
        @Override
        public String formatActionLabel(Context context, String sizeString)
        {
            String sizeText = context.getString(StringIds.utils_slovoed_ui_common_download);
            if (item instanceof DictItem)
            {
                sizeText = context.getString(StringIds.dictionary_manager_ui_download_word_base, sizeString);
            }
            else if (item instanceof BilingualEntry)
            {
                BilingualEntry bilingualEntry = (BilingualEntry) item;
                sizeText = context.getString(StringIds.dictionary_manager_ui_bilingual_my_dictionaries_download_sound_base_button, bilingualEntry.title, sizeString);
            }

            return sizeText;
        }
    }
}
