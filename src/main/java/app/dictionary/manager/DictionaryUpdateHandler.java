package app.dictionary.manager;

import com.galmefen.dictionary_manager.Dictionary;

import d.n.d.r;

import app.dictionary.entry.DictionaryComponent;
import app.download.manage.DownloadSaveDialog;

public class DictionaryUpdateHandler extends DictionaryListener {

    public final DictionaryManagerFragmentBilingual callback;

    @Override
    public void onActionRequested(DictionaryComponent component, Dictionary dictionary) {
        if (dictionary.status.isDownloadable()) {
            controller.startDownload(component, dictionary, callback.dialogHost, new DownloadSaveDialog());
        }
    }


    public DictionaryUpdateHandler(DictionaryManagerFragmentBilingual callback, DictionaryManager manager, r fragmentManager) {
        super(manager, fragmentManager);
        this.callback = callback;
    }
}
