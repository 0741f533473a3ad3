/*
 * Manages dictionary components and purchases on top of a DictionaryManager2 service and a
 * DownloadTracker that the constructor builds from the same DictionaryFiles. It starts, resumes
 * and cancels component downloads, and it moves component files between storage groups on an IO
 * thread. It groups storage items into ranked ComponentGroups, and it filters and orders
 * dictionaries through registered ComponentFilters. It also runs a purchase-restore flow:
 * restorePurchases sets the restoring flag, registers an error observer, subscribes to restore
 * results and posts a 10-second timeout. Whichever of the error, success or timeout paths runs
 * first calls stopRestore, which tears all of this down. UI-facing state is kept in LiveData for
 * groups, selection and copy progress, and in Rx subjects for the selected dictionary, the
 * restoring flag and purchase results.
 */
package app.dictionary.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.Pair;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.FeatureName;
import com.galmefen.user_core_manager.ProductLicense;
import com.rugovit.eventlivedata.EventLiveData;
import com.rugovit.eventlivedata.MutableEventLiveData;

import app.dictionary.manager.billing.BillingResult;
import app.dictionary.manager.billing.RestoreErrorSource;
import app.dictionary.manager.component.DictionaryComponent;
import app.download.ComponentDownloadState;
import app.download.ConnectionInfo;
import app.download.DictionaryMetaData;
import app.dictionary.manager.download.DownloadRequest;
import app.error2.ParseException;
import app.filter.DictionaryCountComparator;
import app.filter.DictionaryFilter;
import app.filter.StubDictionaryListener;
import app.dictionary.manager.library.DictionaryFileStore;
import app.dictionary.manager.purchase.PurchaseInfo;
import app.dictionary.manager.purchase.PurchaseProduct;
import app.dictionary.manager.purchase.PurchaseResult;
import app.dictionary.manager.purchase.PurchaseResultType;
import app.dictionary.source.ComponentSource;
import app.core.manager.location.FileDictionaryLocation;
import app.storage.ComponentGroup;
import app.storage.ComponentItem;
import app.storage.CopyRequest;
import app.storage.CopyResult;
import app.dictionary.util.file.FileDeleter;
import app.dictionary.util.file.errors.FileCorruptedException;
import app.dictionary.util.file.errors.NotEnoughSpaceException;
import app.dictionary.util.network.NetworkChecker;

import d.z.h_2;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;

import app.download.DownloadJob;
import app.download.DownloadManager;
import app.download.DownloadNotifier;
import app.download.DownloadState;

/**
 * Most methods cast service to DictionaryManagerImpl and downloader to DownloadTracker to reach
 * their fields directly. A service of any other type fails with ClassCastException in the
 * constructor or at the first such call.
 */
public class DictionaryManager4 implements DictionaryManager {

    /**
     * The DictionaryFiles given to the constructor, which the DownloadTracker also uses.
     * isComponentAvailable and copyToDictionary read it, and startCopy reloads it after each copy.
     */
    public final DictionaryFiles localStorage;
    /**
     * Always the DownloadTracker built in the constructor. Methods cast it to reach its progress
     * map, storage, listener lists and DownloadManager.
     */
    public final DictionaryDownloader downloader;
    public final DictionaryManager2 service;
    /**
     * The storage group chosen for a download. updateGroups resets it to the first group when the
     * current choice is no longer listed, and requestDownload resets it before showing its dialog.
     */
    public final MutableLiveData<ComponentGroup> selectedGroup = new MutableLiveData<>();
    /**
     * getFilteredDictionaries applies these filters in list order. Each entry has filterListener
     * attached while it is in the list.
     */
    public LinkedList<ComponentFilter> filters = new LinkedList<>();
    public LinkedList<DictionaryManager2.DictionaryChangeListener> listChangeListeners = new LinkedList<>();
    /**
     * A single listener instance is attached to every filter, so removeFilter and setFilter can
     * detach it again by identity.
     */
    public ComponentFilter.FilterListener filterListener = new ActionAdapter(this);
    /**
     * Nothing in this class assigns it except clearCurrentDictionaryId, which sets it to null.
     */
    public Dictionary.DictionaryId currentId;
    /**
     * A Handler built without a Looper argument binds to the looper of the constructing thread.
     * The class must therefore be constructed on a looper thread; the restore timeout is posted
     * here.
     */
    public final Handler handler = new Handler();

    /**
     * The Disposable returned by the storageChanges subscription below is discarded, so this class
     * never disposes that subscription.
     */
    @SuppressLint("CheckResult")
    public DictionaryManager4(DictionaryManager2 dictionaryManager, DictionaryFiles dictionaryFiles) {
        this.service = dictionaryManager;
        // The DownloadTracker receives the same file storage and the service cast to
        // DictionaryController. The constructor throws if the service does not implement that
        // interface.
        this.downloader = new DownloadTracker(dictionaryFiles, (DictionaryController) dictionaryManager);
        this.localStorage = dictionaryFiles;
        this.selectedGroup.setValue(null);
        this.copyRequest.setValue(null);
        // groups starts as an empty list rather than null. Until storageChanges first emits,
        // requestDownload therefore sees at most one group and downloads directly.
        this.groups.setValue(new ArrayList<>());
        // Seeds the selected-id subject with the first dictionary so that subscribers get a value
        // at once. With no dictionaries the subject stays empty until setSelectedDictionaryId is
        // called.
        if (!dictionaryManager.getDictionaries().isEmpty()) {
            this.selectedIdSubject.onNext(dictionaryManager.getDictionaries().get(0).id);
        }
        ((DictionaryManagerImpl) dictionaryManager).storageChanges.map(DictionaryManagerImpl::toComponentItems)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateGroups);
    }

    @Override
    public long getComponentSize(DictionaryComponent dictionaryComponent) {
        // Reads the size recorded in the tracker's progress map. It returns 0 for a component that
        // has no entry, for example right after startDownload removes the entry.
        DownloadTracker downloadTracker = (DownloadTracker) this.downloader;
        ComponentDownloadState state = downloadTracker.componentProgress.get(dictionaryComponent);
        return state != null ? state.componentSize : 0L;
    }

    /**
     * A component installed in local storage counts as available in any group. Otherwise the
     * tracker's storage decides for the given group; isAvailable and the one-argument
     * getAvailableComponents pass null as the group.
     */
    public boolean isComponentAvailable(DictionaryComponent dictionaryComponent, ComponentGroup componentGroup) {
        if (this.localStorage.isInstalled(dictionaryComponent)) {
            return true;
        }
        return ((DownloadTracker) this.downloader).storage.containsComponent(dictionaryComponent, componentGroup);
    }

    @Override
    public boolean isAvailable(DictionaryComponent dictionaryComponent) {
        return isComponentAvailable(dictionaryComponent, null);
    }

    @Override
    public void resumeDownloads() {
        // Holds the tracker's monitor for the whole scan, the same lock cancelDictionaryDownloads
        // takes. The scan covers every component of every dictionary the controller knows, and it
        // hands each non-bundled component that isDownloaded reports to deleteDictionary.
        DownloadTracker downloadTracker = (DownloadTracker) this.downloader;
        synchronized (downloadTracker) {
            for (Dictionary dictionary : downloadTracker.controller.getDictionaries()) {
                for (DictionaryComponent dictionaryComponent : dictionary.components) {
                    boolean isDownloaded = downloadTracker.isDownloaded(dictionaryComponent);
                    if (!dictionaryComponent.bundled && isDownloaded) {
                        downloadTracker.deleteDictionary(dictionaryComponent);
                    }
                }
            }
        }
    }

    @Override
    public LiveData<ComponentGroup> getSelectedGroupObservable() {
        return this.selectedGroup;
    }

    @Override
    public void requestDownload(DictionaryComponent dictionaryComponent, Dictionary dictionary, FragmentManager fragmentManager, DialogFragment dialog) {
        List<ComponentGroup> groupList = this.groups.getValue();
        // With no FragmentManager, no group list, or only one group, there is nothing to choose,
        // so the download goes straight to the default store (a null group means the first
        // library). For example, groups [A] downloads at once, while groups [A, B] shows the
        // dialog, and dialog must then be non-null.
        if (fragmentManager == null || groupList == null || groupList.size() <= 1) {
            startDownload(dictionaryComponent, dictionary, null);
            return;
        }
        // Kept so that the dialog's caller can read the request back through getPendingRequest.
        // This class never clears it.
        this.pendingRequest = new DownloadRequest(dictionaryComponent, dictionary.id);
        // The dialog always opens with the first group selected, whatever was chosen before.
        selectFirstGroup();
        dialog.show(fragmentManager, dialog.getClass().toString());
    }

    @Override
    public void setSelectedGroup(ComponentGroup componentGroup) {
        this.selectedGroup.setValue(componentGroup);
    }

    @Override
    public LiveData<List<ComponentGroup>> getGroups() {
        return this.groups;
    }

    @Override
    public void startDownload(DictionaryComponent dictionaryComponent, Dictionary dictionary, ComponentGroup componentGroup) {
        DownloadTracker downloadTracker = (DownloadTracker) this.downloader;
        // Does nothing at all when the tracker has no DownloadManager or no connection settings.
        // No error is reported in that case.
        if (downloadTracker.downloader != null) {
            ConnectionInfo connectionInfo = downloadTracker.downloadSettings;
            if (connectionInfo != null) {
                // Without a network connection it only notifies CONNECTION_UNAVAILABLE and starts
                // nothing.
                if (!NetworkUtils.isNetworkAvailable(connectionInfo.context)) {
                    downloadTracker.notifyError(DictionaryManager2.DownloadError.CONNECTION_UNAVAILABLE);
                } else {
                    try {
                        // Drops any old progress entry. Until new progress arrives,
                        // getComponentSize returns 0 and getDownloadedSize falls back to the temp
                        // file size.
                        downloadTracker.componentProgress.remove(dictionaryComponent);
                        DictionaryFileStore fileStore;
                        // Without a group the first library of the tracker's storage files is
                        // used, the same store getDownloadedSize inspects.
                        if (componentGroup == null) {
                            fileStore = downloadTracker.storage.files.getLibraries().get(0);
                        } else {
                            fileStore = downloadTracker.storage.getLibrary(componentGroup);
                        }
                        // A missing store is reported as FILESYSTEM_ERROR. The following throw is
                        // only caught and logged below, and it ends the method.
                        if (fileStore == null) {
                            downloadTracker.notifyError(DictionaryManager2.DownloadError.FILESYSTEM_ERROR);
                            throw new ParseException("ILocalDictionaryLibrary not found");
                        }
                        String fileName = downloadTracker.storage.getFileName(dictionaryComponent);
                        // A component whose final file already exists in the store stops here. The
                        // exception is only logged, and listeners get no error.
                        if (fileStore.contains(fileName)) {
                            throw new ParseException("already exist");
                        }
                        String str = fileStore.getPath();
                        File file = new File(str);
                        // The directory is created first so that getFreeSpace, which returns 0 for
                        // a path that does not exist, measures the real partition.
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        long requiredSpace = dictionaryComponent.size;
                        DictionaryManager2.DownloadError error;
                        // Free space is compared with the full component size, not with the bytes
                        // still missing. With size 100 MB, 40 MB already in the temp file and 80
                        // MB free, this reports STORAGE_INSUFFICIENT_SPACE.
                        if (file.getFreeSpace() < requiredSpace) {
                            error = DictionaryManager2.DownloadError.STORAGE_INSUFFICIENT_SPACE;
                        } else {
                            // Partial data lives beside the final name with a ".tmp" suffix. The
                            // same suffix is used by getDownloadedSize.
                            String tmpName = fileName + ".tmp";
                            // Three cases depend on the size of the existing temp file. With a
                            // component size of 1000, a temp file of 1000 completes the download
                            // without the network, 400 queues the download, and 1200 deletes the
                            // temp file and reports FILE_CORRUPTED.
                            long downloadedSize = downloadTracker.fileSize(file, tmpName);
                            if (downloadedSize == dictionaryComponent.size) {
                                // The temp file already holds every byte, so it is handed to
                                // downloadFinished without starting a job.
                                downloadTracker.downloadFinished(dictionaryComponent, tmpName);
                                return;
                            }
                            if (downloadedSize <= dictionaryComponent.size) {
                                app.download.DownloadRequest request = new app.download.DownloadRequest();
                                // The dictionary metadata and the component itself travel with the
                                // request under these two extras keys.
                                request.extras.put("META_DICTIONARY", new DictionaryMetaData(dictionary));
                                request.extras.put("META_DICTIONARY_COMPONENT", dictionaryComponent);
                                // The component url is the task key. cancelDownload and
                                // isDownloading put the same url into their lookup key.
                                request.key = dictionaryComponent.url;
                                request.file = file;
                                request.fileName = tmpName;
                                request.size = dictionaryComponent.size;
                                request.overwrite = true;
                                // Roaming is allowed only for components that are not bundled.
                                request.allowRoaming = !dictionaryComponent.bundled;
                                request.headers = new LinkedList<>();
                                request.headers.add(new Pair<>("User-Agent", h_2.V(downloadTracker.downloadSettings.context)));
                                DownloadManager downloadManager = downloadTracker.downloader;
                                // Like cancelDownload and isDownloading, this touches the tasks
                                // map only after this thread check.
                                app.util.SystemUtils.checkThread();
                                // A request already in the map returns without submitting a second
                                // job for the same url.
                                if (downloadManager.tasks.containsKey(request)) {
                                    return;
                                }
                                DownloadJob task = new DownloadJob(downloadManager.context, downloadManager, request);
                                // The map keeps both the job and its Future, which cancelDownload
                                // needs to mark the job paused and interrupt it.
                                downloadManager.tasks.put(request, new Pair<>(task, downloadManager.executor.submit(task)));
                                // Called after every change to the tasks map here and in
                                // cancelDownload.
                                downloadManager.updateWakeLock();
                                return;
                            }
                            // the partial file is larger than the component: drop it
                            if (file.exists()) {
                                File file2 = new File(file, tmpName);
                                if (file2.exists()) {
                                    try {
                                        // A failure to delete is ignored; FILE_CORRUPTED is
                                        // reported either way.
                                        new FileDeleter().delete(file2.getAbsolutePath());
                                    } catch (FileCorruptedException ignored) {
                                    }
                                }
                            }
                            error = DictionaryManager2.DownloadError.FILE_CORRUPTED;
                        }
                        // A single notification point, reached with either
                        // STORAGE_INSUFFICIENT_SPACE or FILE_CORRUPTED.
                        downloadTracker.notifyError(error);
                    } catch (ParseException e2) {
                        // Parse exceptions from the checks above are only logged, never rethrown
                        // to the caller.
                        e2.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void enqueueDownload(DictionaryComponent dictionaryComponent) {
        ((DownloadTracker) this.downloader).deleteDictionary(dictionaryComponent);
    }

    @Override
    public void cancelDownload(DictionaryComponent dictionaryComponent, Dictionary dictionary) {
        DownloadTracker downloadTracker = (DownloadTracker) this.downloader;
        DownloadManager downloadManager = downloadTracker.downloader;
        if (downloadManager != null) {
            String url = dictionaryComponent.url;
            // shared lookup key, matched by url
            app.download.DownloadRequest key = app.download.DownloadRequest.defaultInstance;
            // The shared instance's key is overwritten on each call before the map lookup.
            key.key = url;
            app.util.SystemUtils.checkThread();
            if (downloadManager.tasks.containsKey(key)) {
                DownloadNotifier notifier = downloadManager.notifier;
                // Notifications are tagged "complete" and "active" with the url's hashCode as id,
                // so both are cancelled for this component.
                notifier.notificationManager.cancel("complete", key.key.hashCode());
                notifier.notificationManager.cancel("active", key.key.hashCode());
                Pair pair = downloadManager.tasks.remove(key);
                DownloadJob task = (DownloadJob) pair.first;
                // The job is marked PAUSED under its own lock before its Future is cancelled with
                // interruption.
                DownloadState paused = DownloadState.PAUSED;
                synchronized (task.lock) {
                    task.state = paused;
                }
                ((Future) pair.second).cancel(true);
                downloadManager.updateWakeLock();
            }
            // Completion and progress are notified even when no task was found, so listeners
            // refresh in either case.
            downloadTracker.notifyCompleted(dictionaryComponent);
            downloadTracker.notifyProgress(dictionaryComponent);
        }
    }

    @Override
    public void cancelDictionaryDownloads(Dictionary dictionary) {
        DownloadTracker downloadTracker = (DownloadTracker) this.downloader;
        // Same rule and lock as resumeDownloads, restricted to the components of one dictionary.
        synchronized (downloadTracker) {
            for (DictionaryComponent dictionaryComponent : dictionary.components) {
                boolean isDownloaded = downloadTracker.isDownloaded(dictionaryComponent);
                if (!dictionaryComponent.bundled && isDownloaded) {
                    downloadTracker.deleteDictionary(dictionaryComponent);
                }
            }
        }
    }

    @Override
    public void addStateObserver(DictionaryManager2.DictionaryEventListener dictionaryEventListener) {
        ((DownloadTracker) this.downloader).dictionaryListeners.add(dictionaryEventListener);
    }

    @Override
    public void removeStateObserver(DictionaryManager2.DictionaryEventListener dictionaryEventListener) {
        ((DownloadTracker) this.downloader).dictionaryListeners.remove(dictionaryEventListener);
    }

    @Override
    public long getDownloadedSize(DictionaryComponent dictionaryComponent) {
        // While a download is tracked it returns the live progress. Otherwise it measures the temp
        // file in the first library, whichever group the download used.
        DownloadTracker downloadTracker = (DownloadTracker) this.downloader;
        ComponentDownloadState state = downloadTracker.componentProgress.get(dictionaryComponent);
        long downloadedSize;
        if (state != null) {
            downloadedSize = state.downloadedSize;
        } else {
            DictionaryFileStore fileStore = downloadTracker.storage.files.getLibraries().get(0);
            String fileName = downloadTracker.storage.getFileName(dictionaryComponent);
            String str = fileStore.getPath();
            downloadedSize = downloadTracker.fileSize(new File(str), fileName + ".tmp");
            // A negative result from fileSize is reported as 0. For example, -1 for a missing file
            // becomes 0.
            if (downloadedSize < 0L) {
                downloadedSize = 0L;
            }
        }
        return downloadedSize;
    }

    @Override
    public void startCopy(CopyRequest dictionaryCopyRequest) {
        // Only one copy runs at a time. While copyRequest holds a value, further requests are
        // silently ignored.
        if (this.copyRequest.getValue() == null) {
            this.copyRequest.setValue(dictionaryCopyRequest);
            // The copy runs on the IO scheduler, and its outcome is handled on the main thread.
            Completable.fromAction(() -> copyToDictionary(dictionaryCopyRequest)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableCompletableObserver() {
                public final void publish(CopyResult copyResult) {
                    // Storage is reloaded and the service refreshed before anything is published,
                    // so observers see the moved file.
                    DictionaryManager4.this.localStorage.reload();
                    ((DictionaryManagerImpl) DictionaryManager4.this.service).refreshDictionaries(null);
                    // copyRequest is cleared before the result is set, so an observer reacting to
                    // copyResult can already start another copy.
                    DictionaryManager4.this.copyRequest.setValue(null);
                    DictionaryManager4.this.copyResult.setValue(copyResult);
                }

                @Override
                public void onError(Throwable th) {
                    // Only NotEnoughSpaceException maps to NOT_ENOUGH_SPACE; every other error
                    // becomes FAILED.
                    publish(th instanceof NotEnoughSpaceException ? CopyResult.NOT_ENOUGH_SPACE : CopyResult.FAILED);
                }

                @Override
                public void onComplete() {
                    publish(CopyResult.SUCCESS);
                }
            });
        }
    }

    @Override
    public Dictionary[] getFilteredDictionaries() {
        List<Dictionary> dictionaries = this.service.getDictionaries();
        LinkedList<ComponentFilter> linkedList = this.filters;
        ArrayList<Dictionary> arrayList = new ArrayList<>(dictionaries.size());
        // keep only the dictionaries accepted by every filter
        for (Dictionary dictionary : dictionaries) {
            boolean accepted = true;
            for (ComponentFilter filter : linkedList) {
                if (!filter.accept(dictionary.id)) {
                    accepted = false;
                    break;
                }
            }
            if (accepted) {
                arrayList.add(dictionary);
            }
        }
        Dictionary[] dictionaryArr = arrayList.toArray(new Dictionary[arrayList.size()]);
        LinkedList<ComponentFilter> linkedList2 = this.filters;
        // Sorting works on a copy, and each filter re-sorts the result left by the previous one.
        Dictionary[] dictionaryArr2 = Arrays.copyOf(dictionaryArr, dictionaryArr.length);
        // reorder by the priorities each filter assigns
        for (ComponentFilter next : linkedList2) {
            HashMap<Dictionary.DictionaryId, Integer> hashMap = new HashMap<>();
            StubDictionaryListener stubFilter = null;
            try {
                stubFilter = (StubDictionaryListener) next;
            } catch (Exception ignored) {
            }
            // Priorities count down from Integer.MAX_VALUE, so the first dictionary in name order
            // gets the largest value.
            int priority = Integer.MAX_VALUE;
            if (stubFilter != null) {
                Iterator<Dictionary.DictionaryId> iterator = new LinkedList<Dictionary.DictionaryId>().iterator();
                int stubPriority = Integer.MAX_VALUE;
                while (iterator.hasNext()) {
                    hashMap.put(iterator.next(), stubPriority);
                    stubPriority--;
                }
            }
            // Only filters for which DictionaryFilter.fromFilter returns non-null add priorities.
            // Other filters leave the order unchanged because their map stays empty.
            if (DictionaryFilter.fromFilter(next) != null) {
                // Arrays.asList is a view of dictionaryArr2, so this name sort rearranges the
                // array itself. For names [B, A, C] the array becomes [A, B, C] with priorities
                // A=MAX, B=MAX-1, C=MAX-2.
                List<Dictionary> asList = Arrays.asList(dictionaryArr2);
                Collections.sort(asList, DictionaryFilter.nameComparator);
                for (Dictionary dictionary : asList) {
                    hashMap.put(dictionary.id, priority);
                    priority--;
                }
            }
            if (!hashMap.isEmpty()) {
                // DictionaryCountComparator then orders the array by the map built for this
                // filter.
                Arrays.sort(dictionaryArr2, new DictionaryCountComparator(hashMap));
            }
        }
        return dictionaryArr2;
    }

    /**
     * Runs on the IO thread from startCopy and moves the file rather than copying it. Sources that
     * are not files, a missing target store, or a target equal to the source return without doing
     * anything, which startCopy reports as SUCCESS.
     */
    public void copyToDictionary(CopyRequest dictionaryCopyRequest) throws Exception {
        DictionaryFiles dictionaryFiles = this.localStorage;
        DictionaryComponent dictionaryComponent = dictionaryCopyRequest.component;
        ComponentGroup componentGroup = dictionaryCopyRequest.storage;
        ComponentSource source = dictionaryFiles.getSource(dictionaryComponent);
        if (source instanceof FileDictionaryLocation) {
            File file = ((FileDictionaryLocation) source).file;
            DictionaryFileStore fileStore = dictionaryFiles.getLibrary(componentGroup);
            if (fileStore != null) {
                File file2 = new File(fileStore.getPath() + "/" + file.getName());
                if (!file.equals(file2)) {
                    if (dictionaryFiles.fileManager == null) {
                        throw null;
                    }
                    // free space is checked on the nearest existing directory
                    File parentFile;
                    // Walks up to the nearest existing directory, because the target directory may
                    // not exist yet. For /a/b/x with /a/b missing and /a present, the free space
                    // of /a is checked.
                    for (parentFile = file2.getParentFile(); parentFile != null && !parentFile.isDirectory(); parentFile = parentFile.getParentFile()) {
                    }
                    // When no existing ancestor is found, or the space is below the source length,
                    // the copy stops with NotEnoughSpaceException, which startCopy maps to
                    // NOT_ENOUGH_SPACE.
                    if (parentFile == null || parentFile.getFreeSpace() < file.length()) {
                        throw new NotEnoughSpaceException("Not enough space to copy");
                    }
                    FileChannel channel = new FileInputStream(file).getChannel();
                    FileChannel channel2 = new FileOutputStream(file2).getChannel();
                    try {
                        // A single transferTo call over the whole source size does the copy.
                        channel.transferTo(0L, channel.size(), channel2);
                    } catch (Throwable th) {
                        // Both channels are closed before the failure is rethrown, so no handle
                        // stays open on the error path.
                        channel.close();
                        channel2.close();
                        throw th;
                    }
                    channel.close();
                    channel2.close();
                    // The source is deleted only after the transfer succeeded and both channels
                    // are closed.
                    dictionaryFiles.fileManager.delete(file.getAbsolutePath());
                }
            }
        }
    }

    @Override
    public void removeCallback(DictionaryManager2.DownloadCallback downloadCallback) {
        DownloadTracker downloadTracker = (DownloadTracker) this.downloader;
        // The loop runs over a snapshot so that removing entries does not disturb iteration. Every
        // ref holding this callback is removed, whatever component it was added for.
        for (DownloadTracker.DownloadListenerRef listenerRef : new ArrayList<>(downloadTracker.listeners)) {
            if (downloadCallback.equals(listenerRef.listener.get())) {
                downloadTracker.listeners.remove(listenerRef);
            }
        }
    }

    @Override
    public LiveData<CopyRequest> observeCopyRequests() {
        return this.copyRequest;
    }

    @Override
    public Observable<Boolean> isRestoring() {
        return this.restoring;
    }

    @Override
    public Observable<PurchaseResult> getResultObservable() {
        return this.purchaseResults;
    }

    /**
     * Starts at FALSE, so the getValue().booleanValue() checks have a value from the first restore
     * on.
     */
    public final BehaviorSubject<Boolean> restoring = BehaviorSubject.createDefault(Boolean.FALSE);
    /**
     * A PublishSubject delivers a result only to current subscribers; results emitted before
     * subscription are lost.
     */
    public final Subject<PurchaseResult> purchaseResults = PublishSubject.create();

    @Override
    public void restorePurchases(Fragment fragment) {
        Context context = fragment.getContext();
        boolean canRestore;
        // A second call while a restore is running is ignored without any result.
        if (!this.restoring.getValue().booleanValue()) {
            // Without a connection an ERROR result with NO_INTERNET is emitted, and no restore
            // starts.
            if (NetworkChecker.isConnected(context)) {
                canRestore = true;
            } else {
                Observer results = this.purchaseResults;
                PurchaseResult.PurchaseResultBuilder resultBuilder = new PurchaseResult.PurchaseResultBuilder(PurchaseResultType.ERROR);
                resultBuilder.error = BillingResult.NO_INTERNET;
                results.onNext(resultBuilder.build());
                canRestore = false;
            }
        } else {
            canRestore = false;
        }
        if (canRestore) {
            // Removes any timeout still pending from an earlier restore.
            this.handler.removeCallbacksAndMessages(null);
            // The flag is raised before the handlers are attached, because both handlers and the
            // flow act only while restoring is TRUE.
            this.restoring.onNext(Boolean.TRUE);
            // Snapshots of purchases and subscriptions are taken now, so RestoreResultHandler can
            // tell new purchases from old ones.
            this.lastPurchases = new HashMap<>(((DictionaryManagerImpl) this.service).purchases);
            this.lastSubscriptions = new HashMap<>(((DictionaryManagerImpl) this.service).subscriptions);
            ((DictionaryManagerImpl) this.service).errorObservers.add(this.errorObserver);
            // Each restore gets a fresh container, which stopRestore clears.
            this.restoreDisposable = new CompositeDisposable();
            this.restoreDisposable.add(((DictionaryManagerImpl) this.service).restoreResults.observeOn(AndroidSchedulers.mainThread()).subscribe(new RestoreResultHandler()));
            // If no success or error arrives within 10 seconds, onRestoreTimeout ends the restore
            // with a TIMEOUT error.
            this.handler.postDelayed(this::onRestoreTimeout, 10000L);
            // The service restore starts only after the error observer, result subscription and
            // timeout are in place.
            this.service.restorePurchases(fragment);
        }
    }

    /**
     * Undoes the setup from restorePurchases and is called by the error, success and timeout
     * paths. restoreDisposable must already exist, so the method needs at least one earlier
     * restorePurchases call.
     */
    public final void stopRestore() {
        DictionaryManager2 dictionaryManager = this.service;
        ((DictionaryManagerImpl) dictionaryManager).errorObservers.remove(this.errorObserver);
        this.restoreDisposable.clear();
        // Removes the pending timeout and every other message posted to this handler.
        this.handler.removeCallbacksAndMessages(null);
        this.restoring.onNext(Boolean.FALSE);
    }

    /**
     * One instance is shared by all restores, so stopRestore can remove exactly the observer that
     * restorePurchases added.
     */
    public final DictionaryManager2.DownloadErrorObserver errorObserver = new DownloadErrorHandler();
    public DownloadRequest pendingRequest;

    @Override
    public DownloadRequest getPendingRequest() {
        return this.pendingRequest;
    }

    public Map<Dictionary.DictionaryId, PurchaseProduct> lastPurchases = new HashMap<>();
    public Map<Dictionary.DictionaryId, PurchaseInfo> lastSubscriptions = new HashMap<>();
    /**
     * Null until the first restorePurchases call creates it.
     */
    public CompositeDisposable restoreDisposable;
    public final MutableLiveData<List<ComponentGroup>> groups = new MutableLiveData<>();
    public final MutableLiveData<CopyRequest> copyRequest = new MutableLiveData<>();
    public final MutableEventLiveData<CopyResult> copyResult = new MutableEventLiveData<>();
    /**
     * Replays the latest selected id to each new subscriber, seeded in the constructor when
     * dictionaries exist.
     */
    public final BehaviorSubject<Dictionary.DictionaryId> selectedIdSubject = BehaviorSubject.create();

    @Override
    public boolean isProductActive(Dictionary.DictionaryId dictionaryId) {
        DictionaryManagerImpl dictionaryManager = (DictionaryManagerImpl) this.service;
        if (dictionaryManager.getFeatureName(dictionaryId) != null && dictionaryManager.engine == null) {
            throw null;
        }
        return false;
    }

    @Override
    public EventLiveData<CopyResult> getCopyResult() {
        return this.copyResult;
    }

    /**
     * Registered on the service's errorObservers only while a restore runs.
     */
    public class DownloadErrorHandler implements DictionaryManager2.DownloadErrorObserver {
        public DownloadErrorHandler() {
        }

        @Override
        public void onError(RestoreErrorSource source, List<BillingResult> list) {
            // Errors arriving outside a restore, or with an empty list, are ignored.
            if (DictionaryManager4.this.restoring.getValue().booleanValue() && !list.isEmpty()) {
                DictionaryManager4.this.stopRestore();
                Observer results = DictionaryManager4.this.purchaseResults;
                PurchaseResult.PurchaseResultBuilder resultBuilder = new PurchaseResult.PurchaseResultBuilder(PurchaseResultType.ERROR);
                // Only the first BillingResult of the list is reported.
                resultBuilder.error = list.get(0);
                results.onNext(resultBuilder.build());
            }
        }
    }

    /**
     * Receives the service's restore results on the main thread while a restore runs.
     */
    public class RestoreResultHandler implements Consumer {
        public RestoreResultHandler() {
        }

        @Override
        public void accept(Object o2) {
            Boolean restoreSucceded = (Boolean) o2;
            // A false result is ignored, and the restore keeps waiting for a true result, an error
            // or the timeout.
            if (restoreSucceded && DictionaryManager4.this.restoring.getValue().booleanValue()) {
                DictionaryManager4.this.stopRestore();
                Map<Dictionary.DictionaryId, PurchaseProduct> newPurchases = new HashMap<>(((DictionaryManagerImpl) DictionaryManager4.this.service).purchases);
                Map<Dictionary.DictionaryId, PurchaseInfo> newSubscriptions = new HashMap<>(((DictionaryManagerImpl) DictionaryManager4.this.service).subscriptions);
                // The result lists the union of ids from both maps; as a HashSet, its order is
                // unspecified.
                Set<Dictionary.DictionaryId> ids = new HashSet<>();
                ids.addAll(newPurchases.keySet());
                ids.addAll(newSubscriptions.keySet());
                // With neither purchases nor subscriptions, NO_PURCHASES_FOUND is sent without
                // ids.
                if (newPurchases.isEmpty() && newSubscriptions.isEmpty()) {
                    DictionaryManager4.this.purchaseResults.onNext(new PurchaseResult.PurchaseResultBuilder(PurchaseResultType.NO_PURCHASES_FOUND).build());
                } else {
                    Observer results;
                    PurchaseResult.PurchaseResultBuilder resultBuilder;
                    // Both maps are compared with the snapshots taken at start. Before {A} and
                    // after {A} gives NO_NEW_PURCHASES with [A], while after {A, B} gives
                    // RESTORE_PURCHASES_SUCCESSFULLY with A and B.
                    if (DictionaryManager4.this.lastPurchases.equals(newPurchases) && DictionaryManager4.this.lastSubscriptions.equals(newSubscriptions)) {
                        results = DictionaryManager4.this.purchaseResults;
                        resultBuilder = new PurchaseResult.PurchaseResultBuilder(PurchaseResultType.NO_NEW_PURCHASES);
                    } else {
                        results = DictionaryManager4.this.purchaseResults;
                        resultBuilder = new PurchaseResult.PurchaseResultBuilder(PurchaseResultType.RESTORE_PURCHASES_SUCCESSFULLY);
                    }
                    resultBuilder.dictionaryIds = new ArrayList<>(ids);
                    results.onNext(resultBuilder.build());
                }
            }
        }
    }

    /**
     * Runs from the handler 10 seconds after a restore starts, unless stopRestore removed it
     * first.
     */
    public void onRestoreTimeout() {
        stopRestore();
        Observer results = this.purchaseResults;
        PurchaseResult.PurchaseResultBuilder resultBuilder = new PurchaseResult.PurchaseResultBuilder(PurchaseResultType.ERROR);
        resultBuilder.error = BillingResult.TIMEOUT;
        results.onNext(resultBuilder.build());
    }

    @Override
    public List<DictionaryComponent> getAvailableComponents(Dictionary dictionary, ComponentGroup componentGroup) {
        // Only word base, picture and sound components are considered, and bundled ones are
        // skipped.
        Set<DictionaryComponent.Type> types = EnumSet.of(DictionaryComponent.Type.WORD_BASE, DictionaryComponent.Type.PICT, DictionaryComponent.Type.SOUND);
        // An EnumMap iterates in the enum's declaration order, so the result is grouped by type in
        // that order, keeping the input order within each type.
        EnumMap<DictionaryComponent.Type, List<DictionaryComponent>> byType = new EnumMap<>(DictionaryComponent.Type.class);
        int count = 0;
        for (DictionaryComponent dictionaryComponent : dictionary.components) {
            DictionaryComponent.Type type = dictionaryComponent.type;
            if (!dictionaryComponent.bundled && types.contains(type) && isComponentAvailable(dictionaryComponent, componentGroup)) {
                count++;
                List<DictionaryComponent> list = byType.get(type);
                if (list == null) {
                    list = new LinkedList<>();
                    byType.put(type, list);
                }
                list.add(dictionaryComponent);
            }
        }
        // count equals the total of all lists, so the result never has to grow.
        ArrayList<DictionaryComponent> result = new ArrayList<>(count);
        for (List<DictionaryComponent> list : byType.values()) {
            result.addAll(list);
        }
        return result;
    }

    /**
     * Runs on the main thread for each storageChanges emission, mapped to ComponentItems.
     */
    public void updateGroups(List<ComponentItem> items) {
        LinkedList<List<ComponentItem>> grouped = new LinkedList<>();
        // items share a group when they have the same root path or neither is separate
        for (ComponentItem item : items) {
            boolean added = false;
            for (List<ComponentItem> group : grouped) {
                ComponentItem first = group.get(0);
                // An item joins the first group whose first item shares its mount point, or where
                // neither item is removable. Non-removable items at mount points M1 and M2
                // therefore share a group, while a removable item at M3 gets its own.
                if (!first.getMountPoint().equals(item.getMountPoint()) && (first.removable || item.removable)) {
                    continue;
                }
                group.add(item);
                added = true;
                break;
            }
            if (!added) {
                ArrayList<ComponentItem> group = new ArrayList<>();
                group.add(item);
                grouped.add(group);
            }
        }
        ArrayList<ComponentGroup> groupList = new ArrayList<>();
        for (List<ComponentItem> group : grouped) {
            groupList.add(new ComponentGroup(group));
        }
        // primary groups first, then preferred ones
        Collections.sort(groupList, (first, second) -> {
            // Ranks are primary 2, preferred 1, others 0, sorted descending. Collections.sort is
            // stable, so equal ranks keep their grouping order.
            int firstRank = first.isPrimary() ? 2 : first.isPreferred() ? 1 : 0;
            int secondRank = second.isPrimary() ? 2 : second.isPreferred() ? 1 : 0;
            return secondRank - firstRank;
        });
        // groups is updated before the selection check, so selectFirstGroup reads the new list.
        this.groups.setValue(groupList);
        // A null selection is never in the list, so the first emission always selects the first
        // group. Membership depends on ComponentGroup.equals.
        if (!groupList.contains(this.selectedGroup.getValue())) {
            selectFirstGroup();
        }
    }

    public final void selectFirstGroup() {
        List<ComponentGroup> groupList = this.groups.getValue();
        // Yields null when the list is unset or empty.
        ComponentGroup first = groupList != null && !groupList.isEmpty() ? groupList.get(0) : null;
        this.selectedGroup.setValue(first);
    }

    /**
     * Returns the latest end date among licenses whose productId equals the feature name, counting
     * only dates after now. With one license ending yesterday and one next month it returns next
     * month. With only past dates, no matching license or no feature name, it returns null.
     */
    @Override
    public Date getLicenseEndDate(Dictionary.DictionaryId dictionaryId) {
        DictionaryManagerImpl dictionaryManager = (DictionaryManagerImpl) this.service;
        Date now = new Date();
        FeatureName featureName = dictionaryManager.getFeatureName(dictionaryId);
        Date latest = now;
        if (featureName != null) {
            for (ProductLicense license : dictionaryManager.licenses) {
                if (featureName.toString().equals(license.productId)) {
                    Date endDate = license.endDate;
                    if (endDate != null && endDate.after(latest)) {
                        latest = license.endDate;
                    }
                }
            }
        }
        return !latest.equals(now) ? latest : null;
    }

    @Override
    public boolean isDownloading(DictionaryComponent dictionaryComponent) {
        // Reports true only while a task keyed by the component url is in the manager's map.
        // cancelDownload removes that entry.
        DownloadManager downloadManager = ((DownloadTracker) this.downloader).downloader;
        if (downloadManager != null) {
            String url = dictionaryComponent.url;
            // shared lookup key, matched by url
            app.download.DownloadRequest key = app.download.DownloadRequest.defaultInstance;
            key.key = url;
            app.util.SystemUtils.checkThread();
            if (downloadManager.tasks.containsKey(key)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasDownloadsToResume() {
        DownloadTracker downloadTracker = (DownloadTracker) this.downloader;
        // Uses the same condition as resumeDownloads but without the tracker lock, and returns at
        // the first match.
        for (Dictionary dictionary : downloadTracker.controller.getDictionaries()) {
            for (DictionaryComponent dictionaryComponent : dictionary.components) {
                boolean isDownloaded = downloadTracker.isDownloaded(dictionaryComponent);
                if (!dictionaryComponent.bundled && isDownloaded) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void addCallback(DictionaryComponent dictionaryComponent, DictionaryManager2.DownloadCallback downloadCallback) {
        ((DownloadTracker) this.downloader).listeners.add(new DownloadTracker.DownloadListenerRef(dictionaryComponent, downloadCallback));
    }

    @Override
    public Dictionary.DictionaryId getCurrentDictionaryId() {
        return this.currentId;
    }

    @Override
    public List<DictionaryComponent> getAvailableComponents(Dictionary dictionary) {
        return getAvailableComponents(dictionary, null);
    }

    @Override
    public Observable<Dictionary.DictionaryId> getSelectedDictionaryIdObservable() {
        return this.selectedIdSubject;
    }

    @Override
    public DictionaryPrice getDictionaryStatus(Dictionary.DictionaryId dictionaryId) {
        return this.service.getDictionaryStatus(dictionaryId);
    }

    @Override
    public Dictionary getDictionary(Dictionary.DictionaryId dictionaryId) {
        return this.service.getDictionary(dictionaryId);
    }

    /**
     * Listeners are called over a snapshot, so they may add or remove listeners during the
     * callback.
     */
    public final void notifyDictionaryListChanged() {
        for (DictionaryManager2.DictionaryChangeListener listener : new ArrayList<>(this.listChangeListeners)) {
            listener.onDictionaryListChanged();
        }
    }

    @Override
    public void addFilter(ComponentFilter filter) {
        // The same filter can be added twice. It is then applied twice and gets the listener
        // twice, and one removeFilter call removes only its first occurrence.
        this.filters.add(filter);
        filter.addListener(this.filterListener);
        notifyDictionaryListChanged();
    }

    @Override
    public void addDictionaryChangeListener(DictionaryManager2.DictionaryChangeListener listener) {
        this.listChangeListeners.add(listener);
    }

    @Override
    public void setSelectedDictionaryId(Dictionary.DictionaryId dictionaryId) {
        this.selectedIdSubject.onNext(dictionaryId);
    }

    @Override
    public void removeDictionaryChangeListener(DictionaryManager2.DictionaryChangeListener listener) {
        this.listChangeListeners.remove(listener);
    }

    @Override
    public void removeFilter(ComponentFilter filter) {
        // The listener is detached, and listeners are notified, only when the filter was actually
        // in the list.
        if (this.filters.remove(filter)) {
            filter.removeListener(this.filterListener);
            notifyDictionaryListChanged();
        }
    }

    @Override
    public void setFilter(ComponentFilter filter) {
        // Every old filter is detached first; the single notification comes from addFilter.
        for (ComponentFilter old : this.filters) {
            old.removeListener(this.filterListener);
        }
        this.filters.clear();
        addFilter(filter);
    }

    @Override
    public void clearCurrentDictionaryId(Dictionary.DictionaryId dictionaryId) {
        // The argument is ignored; the current id is always cleared.
        this.currentId = null;
    }

    @Override
    public int checkDictionary(Dictionary.DictionaryId dictionaryId) {
        // Delegates to the service and always returns 0, whatever the service found.
        this.service.checkDictionary(dictionaryId);
        return 0;
    }
}
