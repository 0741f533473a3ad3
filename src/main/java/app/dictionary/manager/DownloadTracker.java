/*
 * Tracks dictionary component downloads and installs. A DownloadManager built from the
 * controller's connection info reports through one default listener, which turns download states
 * into completion, installation or typed errors and records progress per component. Per-component
 * callbacks are held weakly and pruned once collected, while dictionary event listeners receive
 * errors. A finished file is offered to every download store; on success, storage is refreshed,
 * callbacks are told and the controller's dictionary list is updated.
 */
package app.dictionary.manager;

import android.util.Log;

import app.dictionary.manager.component.DictionaryComponent;
import com.galmefen.dictionary_manager.local_dictionary_library.DeletedSdc;
import app.download.ComponentDownloadState;
import app.download.ConnectionInfo;
import app.notification.DownloadTextFormatter;
import app.dictionary.manager.library.DictionaryFileStore;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.download.DownloadEntry;
import app.download.DownloadListener;
import app.download.DownloadManager;

public class DownloadTracker implements DictionaryDownloader {
    /**
     * Holds the callback weakly so registration does not keep its owner alive; entries whose
     * callback was collected are removed on the next notice for that component.
     */
    public static class DownloadListenerRef {
        public DictionaryComponent dictionary;
        public WeakReference<DictionaryController.DownloadCallback> listener;

        public DownloadListenerRef(DictionaryComponent dictionary,
                                   DictionaryController.DownloadCallback listener) {
            this.dictionary = dictionary;
            this.listener = new WeakReference<>(listener);
        }
    }
    public final DictionaryController controller;
    public final DictionaryFiles storage;
    public final DownloadManager downloader;
    /**
     * Latest progress snapshot per component, overwritten on each PROGRESS event.
     */
    public final Map<DictionaryComponent, ComponentDownloadState> componentProgress = new HashMap<>();
    public List<DownloadListenerRef> listeners = new ArrayList<>();
    public List<DictionaryController.DictionaryEventListener> dictionaryListeners = new ArrayList<>();
    public final ConnectionInfo downloadSettings;
    public DownloadTracker(DictionaryFiles storage, DictionaryController controller) {
        this.storage = storage;
        this.controller = controller;
        // The cast requires a DictionaryManagerImpl controller; without connection info no
        // downloader is created and downloader is null.
        downloadSettings = ((DictionaryManagerImpl) controller).connectionInfo;
        DownloadManager createdDownloader = null;
        if (downloadSettings != null) {
            try {
                createdDownloader = new DownloadManager(downloadSettings.context, new DownloadTextFormatter(downloadSettings));
            } catch (Exception | Error e) {
                Log.e("SLOVOED", "ERROR: (Downloader constructor) " + e.getMessage());
            }
            downloader = createdDownloader;
            if (createdDownloader != null) {
                createdDownloader.defaultListener = new DownloadListener(){
                    @Override
                    public void onStatusChanged(DownloadEntry task, DownloadListener.Action event) {
                        // The component is carried in the request extras under
                        // META_DICTIONARY_COMPONENT; events other than STATE and PROGRESS are
                        // ignored.
                        DictionaryComponent component = (DictionaryComponent) task.request.extras.get("META_DICTIONARY_COMPONENT");
                        if (DownloadListener.Action.STATE.equals(event)) {
                            // cases follow the declaration order of the task state enum
                            switch (task.state.ordinal()) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                    notifyCompleted(component);
                                    break;
                                case 4:
                                    String fileName = task.request.fileName;
                                    verifyAndInstall(component, fileName);
                                    break;
                                case 5:
                                case 6:
                                    notifyError(DictionaryController.DownloadError.CONNECTION_UNAVAILABLE);
                                    break;
                                case 7:
                                case 8:
                                case 9:
                                case 10:
                                case 11:
                                case 12:
                                case 13:
                                    notifyError(DictionaryController.DownloadError.CONNECTION_LOST);
                                    break;
                                case 14:
                                    notifyError(DictionaryController.DownloadError.FILESYSTEM_ERROR);
                                    break;
                                case 15:
                                    notifyError(DictionaryController.DownloadError.STORAGE_INSUFFICIENT_SPACE);
                                    break;
                                case 16:
                                    notifyError(DictionaryController.DownloadError.COMMON_ERROR);
                                    break;
                                default:
                                    break;
                            }
                        } else if(DownloadListener.Action.PROGRESS.equals(event)){
                            // Progress is stored before callbacks run, so onProgress handlers can
                            // read the new value from componentProgress.
                            componentProgress.put(component, DownloadTextFormatter.toDownloadInfo(task));
                            notifyProgress(component);
                        }
                    }
                };
            }
        } else {
            downloader = null;
        }
    }
    public boolean isDownloaded(DictionaryComponent dictionary) {
        return storage.isInstalled(dictionary, null);
    }
    /**
     * Loops over a copy so that removing collected references does not disturb the iteration; only
     * refs whose component equals the given one are notified.
     */
    public final void notifyProgress(DictionaryComponent component) {
        ArrayList<DownloadListenerRef> c = new ArrayList<>(listeners);
        for (DownloadListenerRef r : c) {
            if (component.equals((r.dictionary))) {
                DictionaryController.DownloadCallback callback = r.listener.get();
                if (callback == null) {
                    listeners.remove(r);
                } else {
                    callback.onProgress();
                }
            }
        }
    }
    /**
     * Same copy-and-prune loop as notifyProgress, but calls onCompleted.
     */
    public final void notifyCompleted(DictionaryComponent component) {
        ArrayList<DownloadListenerRef> c = new ArrayList<>(listeners);
        for (DownloadListenerRef r : c) {
            if (component.equals((r.dictionary))) {
                DictionaryController.DownloadCallback callback = r.listener.get();
                if (callback == null) {
                    listeners.remove(r);
                } else {
                    callback.onCompleted();
                }
            }
        }
    }
    /**
     * Public route to verifyAndInstall, the same step the default listener takes for state ordinal
     * 4.
     */
    public final void downloadFinished(DictionaryComponent component, String fileName) {
        verifyAndInstall(component, fileName);
    }
    public final void verifyAndInstall(DictionaryComponent component, String fileName) {
        boolean success = false;
        // An exception from the lookup or from any install prints its trace and counts as failure,
        // even if an earlier store accepted the file.
        try {
            // every download store gets the file, success if any of them accepts it
            Iterator<DictionaryFileStore> stores = storage.fileStores.lookupDownloadDirs().iterator();
            boolean installed = false;
            while (stores.hasNext()) {
                if (stores.next().install(fileName, storage.getFileName(component))) {
                    installed = true;
                }
            }
            success = installed;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On success, a last progress notice comes before storage.refresh and the completion
        // notice, and the list update runs last. Failure only reports FILESYSTEM_ERROR to
        // dictionary listeners.
        if (success) {
            notifyProgress(component);
            storage.refresh();
            notifyCompleted(component);
            ((DictionaryManagerImpl) controller).updateDictionaryList(null);
        } else {
            notifyError(DictionaryController.DownloadError.FILESYSTEM_ERROR);
        }
    }
    /**
     * Removes the package from every download store, then records the component's sdcId as a
     * DeletedSdc. Completion and the list update still run if a store or the record step throws.
     */
    public void deleteDictionary(DictionaryComponent component) {
        try {
            String packageName = storage.getFileName(component);
            List<DictionaryFileStore> downloadStores = storage.fileStores.lookupDownloadDirs();
            for (DictionaryFileStore s : downloadStores) {
                s.remove(packageName);
            }
            ((DictionaryManagerImpl) controller).deletedSdcs.add(new DeletedSdc(component.sdcId));
        } catch (Exception e) {
            // errors are ignored
        }
        notifyCompleted(component);
        ((DictionaryManagerImpl) controller).updateDictionaryList(null);
    }
    /**
     * Returns the file length in bytes, or Long.MIN_VALUE when the directory or file is missing;
     * an empty file gives 0.
     */
    public final long fileSize(File dir, String fileName) {
        if (!dir.exists()) {
            return Long.MIN_VALUE;
        }
        File file = new File(dir, fileName);
        return file.exists() ? file.length() : Long.MIN_VALUE;
    }
    /**
     * Errors reach only dictionaryListeners, not the per-component callbacks, and a copy is
     * iterated so listeners may change the list while being notified.
     */
    public final void notifyError(DictionaryController.DownloadError err) {
        final List<DictionaryController.DictionaryEventListener> tmp = new ArrayList<>(dictionaryListeners);
        for (DictionaryController.DictionaryEventListener l : tmp) {
            l.onDownloadError(err);
        }
    }
}
