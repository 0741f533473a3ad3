/*
 * Download callback that refreshes the presenter's buttons when a download finishes and does
 * nothing when it is ready.
 */
package app.dictionary.manager;

public class ManagerCallbacks implements DownloadController.DownloadCallback {
    public final DictionaryDetailsPresenter manager;

    public ManagerCallbacks(DictionaryDetailsPresenter ddp) {
        manager = ddp;
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onDone() {
        manager.updateButtons();
    }
}
