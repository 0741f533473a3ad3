/*
 * Connects the description screen's action requests to the dictionary manager. When the shown
 * dictionary is purchased, the requested component is downloaded through the controller, with a
 * DownloadSaveDialog on the fragment's parent fragment manager. Otherwise the request is ignored.
 */
package app.dictionary.manager;

import com.galmefen.dictionary_manager.Dictionary;

import androidx.fragment.app.FragmentActivity;

import app.dictionary.manager.component.DictionaryComponent;
import app.download.manage.DownloadSaveDialog;

public class DescriptionAdapter extends DictionaryListener {
    public final DescriptionFragment fragment;
    public DescriptionAdapter(DescriptionFragment fragment,
                                DictionaryManager controller,
                                FragmentActivity activity) {
        super(controller, activity);
        this.fragment = fragment;
    }
    @Override
    public void onActionRequested(DictionaryComponent component, Dictionary dictionary) {
        if (dictionary.billingInfo.isPurchased()) {
            controller.download(component, dictionary, fragment.getParentFragmentManager(), new DownloadSaveDialog());
        }
    }
}
