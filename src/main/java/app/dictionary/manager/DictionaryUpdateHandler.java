/*
 * Answers action requests on bilingual dictionary components by starting a download through the
 * shared controller, using the owning fragment's parent fragment manager to host a new save
 * dialog.
 */
package app.dictionary.manager;

import com.galmefen.dictionary_manager.Dictionary;

import androidx.fragment.app.FragmentActivity;

import app.dictionary.manager.component.DictionaryComponent;
import app.download.manage.DownloadSaveDialog;

public class DictionaryUpdateHandler extends DictionaryListener {

    public final DictionaryManagerFragmentBilingual callback;

    @Override
    public void onActionRequested(DictionaryComponent component, Dictionary dictionary) {
        // Unpurchased dictionaries are ignored; dictionary must be non-null or this throws.
        if (dictionary.billingInfo.isPurchased()) {
            controller.startDownload(component, dictionary, callback.getParentFragmentManager(), new DownloadSaveDialog());
        }
    }


    public DictionaryUpdateHandler(DictionaryManagerFragmentBilingual callback, DictionaryManager manager, FragmentActivity fragmentManager) {
        super(manager, fragmentManager);
        this.callback = callback;
    }
}
