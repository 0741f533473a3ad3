package app.dictionary.manager;

import android.util.Log;

import app.dictionary.manager.component.DictionaryComponent;
import app.dictionary.manager.model.ComponentDownloadState;
import app.dictionary.manager.model.ConnectionInfo;
import app.notification.DownloadTextFormatter;
import app.dictionary.manager.storage.DictionaryFileStore;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import k.a.a.a.g_2;

public class DownloadTracker implements DictionaryDownloader {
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
    public final g_2 downloader;
    public final Map<DictionaryComponent, ComponentDownloadState> componentProgress = new HashMap<>();
    public List<DownloadListenerRef> listeners = new ArrayList<>();
    public List<DictionaryController.DictionaryEventListener> dictionaryListeners = new ArrayList<>();
    public final ConnectionInfo downloadSettings;
    public DownloadTracker(DictionaryFiles storage, DictionaryController controller) {
        this.storage = storage;
        this.controller = controller;
        downloadSettings = ((DictionaryManagerImpl) controller).connectionInfo;
        g_2 createdDownloader = null;
        if (downloadSettings != null) {
            try {
                createdDownloader = new g_2(downloadSettings.config, new DownloadTextFormatter(downloadSettings));
            } catch (Exception | Error e) {
                Log.e("SLOVOED", "ERROR: (Downloader constructor) " + e.getMessage());
            }
            downloader = createdDownloader;
            if (createdDownloader != null) {
                createdDownloader.f_4 = new k.a.a.a.d_2(){
                    @Override
                    public void a(k.a.a.a.c_2 task, k.a.a.a.d_2.a event) {
                        DictionaryComponent component = (DictionaryComponent) task.a.j.get("META_DICTIONARY_COMPONENT");
                        if (k.a.a.a.d_2.a.STATE.equals(event)) {
                            // cases follow the declaration order of the task state enum
                            switch (task.w.ordinal()) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                    notifyCompleted(component);
                                    break;
                                case 4:
                                    String fileName = task.a.c;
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
                        } else if(k.a.a.a.d_2.a.PROGRESS.equals(event)){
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
    public final void verifyAndInstall(DictionaryComponent component, String fileName) {
        boolean success = false;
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
        if (success) {
            notifyProgress(component);
            storage.refresh();
            notifyCompleted(component);
            ((DictionaryManagerImpl) controller).updateDictionaryList(null);
        } else {
            notifyError(DictionaryController.DownloadError.FILESYSTEM_ERROR);
        }
    }
    public void deleteDictionary(DictionaryComponent component) {
        try {
            String packageName = storage.getFileName(component);
            List<DictionaryFileStore> downloadStores = storage.fileStores.lookupDownloadDirs();
            for (DictionaryFileStore s : downloadStores) {
                s.remove(packageName);
            }
        } catch (Exception e) {
            // errors are ignored
        }
        notifyCompleted(component);
        ((DictionaryManagerImpl) controller).updateDictionaryList(null);
    }
    public final long fileSize(File dir, String fileName) {
        if (!dir.exists()) {
            return Long.MIN_VALUE;
        }
        File file = new File(dir, fileName);
        return file.exists() ? file.length() : Long.MIN_VALUE;
    }
    public final void notifyError(DictionaryController.DownloadError err) {
        final List<DictionaryController.DictionaryEventListener> tmp = new ArrayList<>(dictionaryListeners);
        for (DictionaryController.DictionaryEventListener l : tmp) {
            l.onDownloadError(err);
        }
    }
}
