package app.dictionary.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.Pair;

import androidx.lifecycle.LiveData;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.FeatureName;
import com.galmefen.user_core_manager.ProductLicense;
import com.rugovit.eventlivedata.EventLiveData;

import app.dictionary.manager.billing.BillingResult;
import app.dictionary.manager.billing.RestoreErrorSource;
import app.dictionary.manager.component.DictionaryComponent;
import app.dictionary.manager.download.ComponentDownloadState;
import app.dictionary.manager.download.ConnectionInfo;
import app.dictionary.manager.download.DictionaryMetaData;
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
import app.dictionary.manager.source.ComponentSource;
import app.dictionary.manager.source.FileDictionaryLocation;
import app.dictionary.manager.storage.ComponentGroup;
import app.dictionary.manager.storage.ComponentItem;
import app.dictionary.manager.storage.CopyRequest;
import app.dictionary.manager.storage.CopyResult;
import app.dictionary.util.file.FileDeleter;
import app.dictionary.util.file.errors.FileCorruptedException;
import app.dictionary.util.file.errors.NotEnoughSpaceException;
import app.dictionary.util.network.NetworkChecker;

import d.n.d.a0;
import d.n.d.q;
import d.q.p;
import d.z.h_2;

import f.a.h0.a;
import f.a.o;
import f.a.t;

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

import k.a.a.a.e_2;
import k.a.a.a.g_2;
import k.a.a.a.i_2;
import k.a.a.a.j_2;

public class DictionaryManager4 implements DictionaryManager {

    public final DictionaryFiles localStorage;
    public final DownloadTrackerApi downloader;
    public final DictionaryManager2 service;
    public final p<ComponentGroup> selectedGroup = new p<>();
    public LinkedList<ComponentFilter> filters = new LinkedList<>();
    public LinkedList<DictionaryManager2.DictionaryChangeListener> listChangeListeners = new LinkedList<>();
    public ComponentFilter.FilterListener filterListener = new ActionAdapter(this);
    public Dictionary.DictionaryId currentId;
    public final Handler handler = new Handler();

    @SuppressLint("CheckResult")
    public DictionaryManager4(DictionaryManager2 dictionaryManager, DictionaryFiles dictionaryFiles) {
        this.service = dictionaryManager;
        this.downloader = new DownloadTracker(dictionaryFiles, dictionaryManager);
        this.localStorage = dictionaryFiles;
        this.selectedGroup.j(null);
        this.copyRequest.j(null);
        this.groups.j(new ArrayList<>());
        if (!dictionaryManager.getDictionaries().isEmpty()) {
            this.selectedIdSubject.d(dictionaryManager.getDictionaries().get(0).id);
        }
        ((DictionaryManagerImpl) dictionaryManager).storageChanges.o(DictionaryManagerImpl::toComponentItems)
                .p(f.a.a0.a.a.b())
                .q(this::updateGroups, f.a.e0.b.a.e, f.a.e0.b.a.c, f.a.e0.b.a.d);
    }

    @Override
    public long getComponentSize(DictionaryComponent dictionaryComponent) {
        DownloadTracker downloadTracker = (DownloadTracker) this.downloader;
        ComponentDownloadState state = downloadTracker.componentProgress.get(dictionaryComponent);
        return state != null ? state.componentSize : 0L;
    }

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
    public void requestDownload(DictionaryComponent dictionaryComponent, Dictionary dictionary, a0 fragmentManager, d.n.d.p dialog) {
        List<ComponentGroup> groupList = this.groups.d();
        if (fragmentManager == null || groupList == null || groupList.size() <= 1) {
            startDownload(dictionaryComponent, dictionary, null);
            return;
        }
        this.pendingRequest = new DownloadRequest(dictionaryComponent, dictionary.id);
        selectFirstGroup();
        dialog.U1(fragmentManager, dialog.getClass().toString());
    }

    @Override
    public void setSelectedGroup(ComponentGroup componentGroup) {
        this.selectedGroup.j(componentGroup);
    }

    @Override
    public LiveData<List<ComponentGroup>> getGroups() {
        return this.groups;
    }

    @Override
    public void startDownload(DictionaryComponent dictionaryComponent, Dictionary dictionary, ComponentGroup componentGroup) {
        DownloadTracker downloadTracker = (DownloadTracker) this.downloader;
        if (downloadTracker.downloader != null) {
            ConnectionInfo connectionInfo = downloadTracker.downloadSettings;
            if (connectionInfo != null) {
                if (!NetworkUtils.isNetworkAvailable(connectionInfo.context)) {
                    downloadTracker.notifyError(DictionaryManager2.DownloadError.CONNECTION_UNAVAILABLE);
                } else {
                    try {
                        downloadTracker.componentProgress.remove(dictionaryComponent);
                        DictionaryFileStore fileStore;
                        if (componentGroup == null) {
                            fileStore = downloadTracker.storage.files.getLibraries().get(0);
                        } else {
                            fileStore = downloadTracker.storage.getLibrary(componentGroup);
                        }
                        if (fileStore == null) {
                            downloadTracker.notifyError(DictionaryManager2.DownloadError.FILESYSTEM_ERROR);
                            throw new ParseException("ILocalDictionaryLibrary not found");
                        }
                        String fileName = downloadTracker.storage.getFileName(dictionaryComponent);
                        if (fileStore.contains(fileName)) {
                            throw new ParseException("already exist");
                        }
                        String str = fileStore.getPath();
                        File file = new File(str);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        long requiredSpace = dictionaryComponent.size;
                        DictionaryManager2.DownloadError error;
                        if (f.a.b0.d_2.s(file) < requiredSpace) {
                            error = DictionaryManager2.DownloadError.STORAGE_INSUFFICIENT_SPACE;
                        } else {
                            String tmpName = fileName + ".tmp";
                            long downloadedSize = downloadTracker.fileSize(file, tmpName);
                            if (downloadedSize == dictionaryComponent.size) {
                                downloadTracker.downloadFinished(dictionaryComponent, tmpName);
                                return;
                            }
                            if (downloadedSize <= dictionaryComponent.size) {
                                j_2 request = new j_2();
                                request.j.put("META_DICTIONARY", new DictionaryMetaData(dictionary));
                                request.j.put("META_DICTIONARY_COMPONENT", dictionaryComponent);
                                request.a = dictionaryComponent.url;
                                request.b = file;
                                request.c = tmpName;
                                request.d = dictionaryComponent.size;
                                request.h = true;
                                request.e = !dictionaryComponent.bundled;
                                request.g = new LinkedList<>();
                                request.g.add(new Pair<>("User-Agent", h_2.V(downloadTracker.downloadSettings.context)));
                                g_2 downloadManager = downloadTracker.downloader;
                                f.a.b0.d_2.h();
                                if (downloadManager.e.containsKey(request)) {
                                    return;
                                }
                                e_2 task = new e_2(downloadManager.a, downloadManager, request);
                                downloadManager.e.put(request, new Pair<>(task, downloadManager.d.submit(task)));
                                downloadManager.b();
                                return;
                            }
                            // the partial file is larger than the component: drop it
                            if (file.exists()) {
                                File file2 = new File(file, tmpName);
                                if (file2.exists()) {
                                    try {
                                        new FileDeleter().delete(file2.getAbsolutePath());
                                    } catch (FileCorruptedException ignored) {
                                    }
                                }
                            }
                            error = DictionaryManager2.DownloadError.FILE_CORRUPTED;
                        }
                        downloadTracker.notifyError(error);
                    } catch (ParseException e2) {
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
        g_2 downloadManager = downloadTracker.downloader;
        if (downloadManager != null) {
            String url = dictionaryComponent.url;
            // shared lookup key, matched by url
            j_2 key = j_2.k;
            key.a = url;
            f.a.b0.d_2.h();
            if (downloadManager.e.containsKey(key)) {
                i_2 notifier = downloadManager.h;
                notifier.b_3.cancel("complete", key.a.hashCode());
                notifier.b_3.cancel("active", key.a.hashCode());
                Pair pair = downloadManager.e.remove(key);
                e_2 task = (e_2) pair.first;
                k.a.a.a.k_2 paused = k.a.a.a.k_2.PAUSED;
                synchronized (task.e_4) {
                    task.g = paused;
                }
                ((Future) pair.second).cancel(true);
                downloadManager.b();
            }
            downloadTracker.notifyCompleted(dictionaryComponent);
            downloadTracker.notifyProgress(dictionaryComponent);
        }
    }

    @Override
    public void cancelDictionaryDownloads(Dictionary dictionary) {
        DownloadTracker downloadTracker = (DownloadTracker) this.downloader;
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
            if (downloadedSize < 0L) {
                downloadedSize = 0L;
            }
        }
        return downloadedSize;
    }

    @Override
    public void startCopy(CopyRequest dictionaryCopyRequest) {
        if (this.copyRequest.d() == null) {
            this.copyRequest.j(dictionaryCopyRequest);
            f.a.b.b(() -> copyToDictionary(dictionaryCopyRequest)).g(f.a.g0.a.c).c(f.a.a0.a.a.b()).a(new f.a.f0.a() {
                public final void publish(CopyResult copyResult) {
                    DictionaryManager4.this.localStorage.reload();
                    ((DictionaryManagerImpl) DictionaryManager4.this.service).refreshDictionaries(null);
                    DictionaryManager4.this.copyRequest.j(null);
                    DictionaryManager4.this.copyResult.j(copyResult);
                }

                @Override
                public void a(Throwable th) {
                    publish(th instanceof NotEnoughSpaceException ? CopyResult.NOT_ENOUGH_SPACE : CopyResult.FAILED);
                }

                @Override
                public void b() {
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
        Dictionary[] dictionaryArr2 = Arrays.copyOf(dictionaryArr, dictionaryArr.length);
        // reorder by the priorities each filter assigns
        for (ComponentFilter next : linkedList2) {
            HashMap<Dictionary.DictionaryId, Integer> hashMap = new HashMap<>();
            StubDictionaryListener stubFilter = null;
            try {
                stubFilter = (StubDictionaryListener) next;
            } catch (Exception ignored) {
            }
            int priority = Integer.MAX_VALUE;
            if (stubFilter != null) {
                Iterator<Dictionary.DictionaryId> iterator = new LinkedList<Dictionary.DictionaryId>(null).iterator();
                int stubPriority = Integer.MAX_VALUE;
                while (iterator.hasNext()) {
                    hashMap.put(iterator.next(), stubPriority);
                    stubPriority--;
                }
            }
            if (DictionaryFilter.fromFilter(next) != null) {
                List<Dictionary> asList = Arrays.asList(dictionaryArr2);
                Collections.sort(asList, DictionaryFilter.nameComparator);
                for (Dictionary dictionary : asList) {
                    hashMap.put(dictionary.id, priority);
                    priority--;
                }
            }
            if (!hashMap.isEmpty()) {
                Arrays.sort(dictionaryArr2, new DictionaryCountComparator(hashMap));
            }
        }
        return dictionaryArr2;
    }

    public void copyToDictionary(CopyRequest dictionaryCopyRequest) throws Exception {
        DictionaryFiles dictionaryFiles = this.localStorage;
        DictionaryComponent dictionaryComponent = dictionaryCopyRequest.component;
        ComponentGroup componentGroup = dictionaryCopyRequest.group;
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
                    for (parentFile = file2.getParentFile(); parentFile != null && !parentFile.isDirectory(); parentFile = parentFile.getParentFile()) {
                    }
                    if (parentFile == null || parentFile.getFreeSpace() < file.length()) {
                        throw new NotEnoughSpaceException("Not enough space to copy");
                    }
                    FileChannel channel = new FileInputStream(file).getChannel();
                    FileChannel channel2 = new FileOutputStream(file2).getChannel();
                    try {
                        channel.transferTo(0L, channel.size(), channel2);
                    } catch (Throwable th) {
                        channel.close();
                        channel2.close();
                        throw th;
                    }
                    channel.close();
                    channel2.close();
                    dictionaryFiles.fileManager.delete(file.getAbsolutePath());
                }
            }
        }
    }

    @Override
    public void removeCallback(DictionaryManager2.DownloadCallback downloadCallback) {
        DownloadTracker downloadTracker = (DownloadTracker) this.downloader;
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
    public o<Boolean> isRestoring() {
        return this.restoring;
    }

    @Override
    public o<PurchaseResult> getResultObservable() {
        return this.purchaseResults;
    }

    public final a<Boolean> restoring = a.t(Boolean.FALSE);
    public final f.a.h0.d_2<PurchaseResult> purchaseResults = new f.a.h0.b<>();

    @Override
    public void restorePurchases(q fragment) {
        Context context = fragment.z0();
        boolean canRestore;
        if (!this.restoring.u().booleanValue()) {
            if (NetworkChecker.isConnected(context)) {
                canRestore = true;
            } else {
                t results = this.purchaseResults;
                PurchaseResult.PurchaseResultBuilder resultBuilder = new PurchaseResult.PurchaseResultBuilder(PurchaseResultType.ERROR);
                resultBuilder.error = BillingResult.NO_INTERNET;
                results.d(resultBuilder.build());
                canRestore = false;
            }
        } else {
            canRestore = false;
        }
        if (canRestore) {
            this.handler.removeCallbacksAndMessages(null);
            this.restoring.d(Boolean.TRUE);
            this.lastPurchases = new HashMap<>(((DictionaryManagerImpl) this.service).purchases);
            this.lastSubscriptions = new HashMap<>(((DictionaryManagerImpl) this.service).subscriptions);
            ((DictionaryManagerImpl) this.service).errorObservers.add(this.errorObserver);
            this.restoreDisposable = new f.a.b0.b();
            this.restoreDisposable.c(((DictionaryManagerImpl) this.service).restoreResults.p(f.a.a0.a.a.b()).q(new RestoreResultHandler(), f.a.e0.b.a.e, f.a.e0.b.a.c, f.a.e0.b.a.d));
            this.handler.postDelayed(this::onRestoreTimeout, 10000L);
            this.service.restorePurchases(fragment);
        }
    }

    public final void stopRestore() {
        DictionaryManager2 dictionaryManager = this.service;
        ((DictionaryManagerImpl) dictionaryManager).errorObservers.remove(this.errorObserver);
        this.restoreDisposable.e();
        this.handler.removeCallbacksAndMessages(null);
        this.restoring.d(Boolean.FALSE);
    }

    public final DictionaryManager2.DownloadErrorObserver errorObserver = new DownloadErrorHandler();
    public DownloadRequest pendingRequest;

    @Override
    public DownloadRequest getPendingRequest() {
        return this.pendingRequest;
    }

    public Map<Dictionary.DictionaryId, PurchaseProduct> lastPurchases = new HashMap<>();
    public Map<Dictionary.DictionaryId, PurchaseInfo> lastSubscriptions = new HashMap<>();
    public f.a.b0.b restoreDisposable;
    public final p<List<ComponentGroup>> groups = new p<>();
    public final p<CopyRequest> copyRequest = new p<>();
    public final e.e.a.a<CopyResult> copyResult = new e.e.a.a<>();
    public final a<Dictionary.DictionaryId> selectedIdSubject = new a<>();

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

    public class DownloadErrorHandler implements DictionaryManager2.DownloadErrorObserver {
        public DownloadErrorHandler() {
        }

        @Override
        public void onError(RestoreErrorSource source, List<BillingResult> list) {
            if (DictionaryManager4.this.restoring.u().booleanValue() && !list.isEmpty()) {
                DictionaryManager4.this.stopRestore();
                t results = DictionaryManager4.this.purchaseResults;
                PurchaseResult.PurchaseResultBuilder resultBuilder = new PurchaseResult.PurchaseResultBuilder(PurchaseResultType.ERROR);
                resultBuilder.error = list.get(0);
                results.d(resultBuilder.build());
            }
        }
    }

    public class RestoreResultHandler implements f.a.d0.b {
        public RestoreResultHandler() {
        }

        @Override
        public void accept(Object o2) {
            Boolean restoreSucceded = (Boolean) o2;
            if (restoreSucceded && DictionaryManager4.this.restoring.u().booleanValue()) {
                DictionaryManager4.this.stopRestore();
                Map<Dictionary.DictionaryId, PurchaseProduct> newPurchases = new HashMap<>(((DictionaryManagerImpl) DictionaryManager4.this.service).purchases);
                Map<Dictionary.DictionaryId, PurchaseInfo> newSubscriptions = new HashMap<>(((DictionaryManagerImpl) DictionaryManager4.this.service).subscriptions);
                Set<Dictionary.DictionaryId> ids = new HashSet<>();
                ids.addAll(newPurchases.keySet());
                ids.addAll(newSubscriptions.keySet());
                if (newPurchases.isEmpty() && newSubscriptions.isEmpty()) {
                    DictionaryManager4.this.purchaseResults.d(new PurchaseResult.PurchaseResultBuilder(PurchaseResultType.NO_PURCHASES_FOUND).build());
                } else {
                    t results;
                    PurchaseResult.PurchaseResultBuilder resultBuilder;
                    if (DictionaryManager4.this.lastPurchases.equals(newPurchases) && DictionaryManager4.this.lastSubscriptions.equals(newSubscriptions)) {
                        results = DictionaryManager4.this.purchaseResults;
                        resultBuilder = new PurchaseResult.PurchaseResultBuilder(PurchaseResultType.NO_NEW_PURCHASES);
                    } else {
                        results = DictionaryManager4.this.purchaseResults;
                        resultBuilder = new PurchaseResult.PurchaseResultBuilder(PurchaseResultType.RESTORE_PURCHASES_SUCCESSFULLY);
                    }
                    resultBuilder.dictionaryIds = new ArrayList<>(ids);
                    results.d(resultBuilder.build());
                }
            }
        }
    }

    public void onRestoreTimeout() {
        stopRestore();
        t results = this.purchaseResults;
        PurchaseResult.PurchaseResultBuilder resultBuilder = new PurchaseResult.PurchaseResultBuilder(PurchaseResultType.ERROR);
        resultBuilder.error = BillingResult.TIMEOUT;
        results.d(resultBuilder.build());
    }

    @Override
    public List<DictionaryComponent> getAvailableComponents(Dictionary dictionary, ComponentGroup componentGroup) {
        Set<DictionaryComponent.Type> types = EnumSet.of(DictionaryComponent.Type.WORD_BASE, DictionaryComponent.Type.PICT, DictionaryComponent.Type.SOUND);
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
        ArrayList<DictionaryComponent> result = new ArrayList<>(count);
        for (List<DictionaryComponent> list : byType.values()) {
            result.addAll(list);
        }
        return result;
    }

    public void updateGroups(List<ComponentItem> items) {
        LinkedList<List<ComponentItem>> grouped = new LinkedList<>();
        // items share a group when they have the same root path or neither is separate
        for (ComponentItem item : items) {
            boolean added = false;
            for (List<ComponentItem> group : grouped) {
                ComponentItem first = group.get(0);
                if (!first.getRootPath().equals(item.getRootPath()) && (first.separate || item.separate)) {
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
            int firstRank = first.isPrimary() ? 2 : first.isPreferred() ? 1 : 0;
            int secondRank = second.isPrimary() ? 2 : second.isPreferred() ? 1 : 0;
            return secondRank - firstRank;
        });
        this.groups.j(groupList);
        if (!groupList.contains(this.selectedGroup.d())) {
            selectFirstGroup();
        }
    }

    public final void selectFirstGroup() {
        List<ComponentGroup> groupList = this.groups.d();
        ComponentGroup first = groupList != null && !groupList.isEmpty() ? groupList.get(0) : null;
        this.selectedGroup.j(first);
    }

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
        g_2 downloadManager = ((DownloadTracker) this.downloader).downloader;
        if (downloadManager != null) {
            String url = dictionaryComponent.url;
            // shared lookup key, matched by url
            j_2 key = j_2.k;
            key.a = url;
            f.a.b0.d_2.h();
            if (downloadManager.e.containsKey(key)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasDownloadsToResume() {
        DownloadTracker downloadTracker = (DownloadTracker) this.downloader;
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
    public o<Dictionary.DictionaryId> getSelectedDictionaryIdObservable() {
        return this.selectedIdSubject;
    }

    @Override
    public DictionaryStatus getDictionaryStatus(Dictionary.DictionaryId dictionaryId) {
        return this.service.getDictionaryStatus(dictionaryId);
    }

    @Override
    public Dictionary getDictionary(Dictionary.DictionaryId dictionaryId) {
        return this.service.getDictionary(dictionaryId);
    }

    public final void notifyDictionaryListChanged() {
        for (DictionaryManager2.DictionaryChangeListener listener : new ArrayList<>(this.listChangeListeners)) {
            listener.onDictionaryListChanged();
        }
    }

    @Override
    public void addFilter(ComponentFilter filter) {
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
        this.selectedIdSubject.d(dictionaryId);
    }

    @Override
    public void removeDictionaryChangeListener(DictionaryManager2.DictionaryChangeListener listener) {
        this.listChangeListeners.remove(listener);
    }

    @Override
    public void removeFilter(ComponentFilter filter) {
        if (this.filters.remove(filter)) {
            filter.removeListener(this.filterListener);
            notifyDictionaryListChanged();
        }
    }

    @Override
    public void clearCurrentDictionaryId(Dictionary.DictionaryId dictionaryId) {
        this.currentId = null;
    }

    @Override
    public int checkDictionary(Dictionary.DictionaryId dictionaryId) {
        this.service.checkDictionary(dictionaryId);
        return 0;
    }
}
