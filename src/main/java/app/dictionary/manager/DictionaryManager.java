package app.dictionary.manager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;

import com.galmefen.dictionary_manager.Dictionary;
import com.rugovit.eventlivedata.EventLiveData;

import app.dictionary.manager.component.DictionaryComponent;
import app.dictionary.manager.download.DownloadRequest;
import app.dictionary.manager.purchase.PurchaseResult;
import app.storage.ComponentGroup;
import app.storage.CopyRequest;
import app.storage.CopyResult;

import io.reactivex.Observable;

import java.util.Date;
import java.util.List;

/**
 * The download controller of the dictionaries screens: components, their storage and downloads, restore of purchases
 */
public interface DictionaryManager
{
    long getComponentSize(DictionaryComponent component);

    boolean isAvailable(DictionaryComponent component);

    void resumeDownloads();

    LiveData<ComponentGroup> getSelectedGroupObservable();

    void requestDownload(DictionaryComponent component, Dictionary dictionary, FragmentManager fragmentManager, DialogFragment dialog);

    void setSelectedGroup(ComponentGroup group);

    LiveData<List<ComponentGroup>> getGroups();

    void startDownload(DictionaryComponent component, Dictionary dictionary, ComponentGroup group);

    void enqueueDownload(DictionaryComponent component);

    void cancelDownload(DictionaryComponent component, Dictionary dictionary);

    void cancelDictionaryDownloads(Dictionary dictionary);

    void addStateObserver(DictionaryManager2.DictionaryEventListener listener);

    void removeStateObserver(DictionaryManager2.DictionaryEventListener listener);

    long getDownloadedSize(DictionaryComponent component);

    void startCopy(CopyRequest request);

    void setFilter(ComponentFilter filter);
    Dictionary[] getFilteredDictionaries();

    void addCallback(DictionaryComponent component, DictionaryManager2.DownloadCallback callback);

    void removeCallback(DictionaryManager2.DownloadCallback callback);

    LiveData<CopyRequest> observeCopyRequests();

    Observable<Boolean> isRestoring();

    Observable<PurchaseResult> getResultObservable();

    void restorePurchases(Fragment fragment);

    DownloadRequest getPendingRequest();

    boolean isProductActive(Dictionary.DictionaryId id);

    EventLiveData<CopyResult> getCopyResult();

    List<DictionaryComponent> getAvailableComponents(Dictionary dictionary);

    List<DictionaryComponent> getAvailableComponents(Dictionary dictionary, ComponentGroup group);

    Date getLicenseEndDate(Dictionary.DictionaryId id);

    boolean isDownloading(DictionaryComponent component);

    boolean hasDownloadsToResume();

    Dictionary.DictionaryId getCurrentDictionaryId();

    Observable<Dictionary.DictionaryId> getSelectedDictionaryIdObservable();

    DictionaryPrice getDictionaryStatus(Dictionary.DictionaryId id);

    Dictionary getDictionary(Dictionary.DictionaryId id);

    void addFilter(ComponentFilter filter);

    void removeFilter(ComponentFilter filter);

    void addDictionaryChangeListener(DictionaryManager2.DictionaryChangeListener listener);

    void removeDictionaryChangeListener(DictionaryManager2.DictionaryChangeListener listener);

    void setSelectedDictionaryId(Dictionary.DictionaryId id);

    void clearCurrentDictionaryId(Dictionary.DictionaryId id);

    int checkDictionary(Dictionary.DictionaryId id);
}
