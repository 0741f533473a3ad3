/*
 * Declares the download controller used by the dictionaries screens. It covers component
 * availability and sizes, storage groups and copying between them, downloads and their callbacks,
 * filters over the dictionary list, change listeners, the selected and current dictionary, and
 * purchase restore with its progress and results. The second half is made of default methods that
 * give these abstract operations the other names the screens call them by. Each default forwards
 * its arguments to exactly one abstract method, so implementers write only the abstract methods,
 * and the target's name, not the alias's, tells what a call does. Overloaded names such as
 * addListener, addCallback, removeCallback, download and startDownload are resolved by argument
 * type, so one name can reach two different targets.
 */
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
    /** bytes of the component's file (as its download reports it) */
    long getComponentSize(DictionaryComponent component);

    boolean isAvailable(DictionaryComponent component);

    /** deletes every downloaded component */
    void resumeDownloads();

    LiveData<ComponentGroup> getSelectedGroupObservable();

    /**
     * The download entry that takes a fragment manager and a dialog; both download and the
     * four-argument startDownload forward here.
     */
    void requestDownload(DictionaryComponent component, Dictionary dictionary, FragmentManager fragmentManager, DialogFragment dialog);

    void setSelectedGroup(ComponentGroup group);

    LiveData<List<ComponentGroup>> getGroups();

    /**
     * Downloads into a given storage group. The three-argument download forwards here, while the
     * four-argument startDownload goes to requestDownload instead.
     */
    void startDownload(DictionaryComponent component, Dictionary dictionary, ComponentGroup group);

    /** deletes the downloaded component */
    void enqueueDownload(DictionaryComponent component);

    void cancelDownload(DictionaryComponent component, Dictionary dictionary);

    /** deletes the downloaded components of the dictionary */
    void cancelDictionaryDownloads(Dictionary dictionary);

    void addStateObserver(DictionaryManager2.DictionaryEventListener listener);

    void removeStateObserver(DictionaryManager2.DictionaryEventListener listener);

    long getDownloadedSize(DictionaryComponent component);

    void startCopy(CopyRequest request);

    /** makes the filter the only one */
    void setFilter(ComponentFilter filter);

    Dictionary[] getFilteredDictionaries();

    /**
     * addCallback ties a callback to one component, whereas removeCallback takes only the
     * callback.
     */
    void addCallback(DictionaryComponent component, DictionaryManager2.DownloadCallback callback);

    void removeCallback(DictionaryManager2.DownloadCallback callback);

    LiveData<CopyRequest> observeCopyRequests();

    /**
     * observeRestoreProgress returns this same observable, and observeRestoreResults returns
     * getResultObservable.
     */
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

    /** there are downloaded components (that can be deleted) */
    boolean hasDownloadsToResume();

    Dictionary.DictionaryId getCurrentDictionaryId();

    /**
     * DescriptionBaseFragment subscribes to this stream to rebind its view on each selected id.
     */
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

    // the names the dictionaries screens use

    default void selectDictionary(Dictionary.DictionaryId id)
    {
        setSelectedDictionaryId(id);
    }

    default Dictionary[] getDictionaries()
    {
        // getDictionaries and getDictionaryArray both return the filtered array, so filters added
        // through any alias narrow them.
        return getFilteredDictionaries();
    }

    default Dictionary[] getDictionaryArray()
    {
        return getFilteredDictionaries();
    }

    default void addListener(ComponentFilter filter)
    {
        // addListener and registerFilter with a filter both reach addFilter, and removeListener
        // and unregisterFilter both reach removeFilter.
        addFilter(filter);
    }

    default void removeListener(ComponentFilter filter)
    {
        removeFilter(filter);
    }

    default void registerFilter(ComponentFilter filter)
    {
        addFilter(filter);
    }

    default void unregisterFilter(ComponentFilter filter)
    {
        removeFilter(filter);
    }

    default void addCallback(DictionaryManager2.DictionaryChangeListener listener)
    {
        // The DictionaryChangeListener overloads of addCallback and removeCallback, together with
        // attachListener and detachListener, all reach the same pair of change-listener methods. A
        // listener added through one alias is therefore removed through any of the others.
        addDictionaryChangeListener(listener);
    }

    default void removeCallback(DictionaryManager2.DictionaryChangeListener listener)
    {
        removeDictionaryChangeListener(listener);
    }

    default void attachListener(DictionaryManager2.DictionaryChangeListener listener)
    {
        addDictionaryChangeListener(listener);
    }

    default void detachListener(DictionaryManager2.DictionaryChangeListener listener)
    {
        removeDictionaryChangeListener(listener);
    }

    default void addListener(DictionaryManager2.DictionaryEventListener listener)
    {
        // The DictionaryEventListener overload goes to addStateObserver; passing a ComponentFilter
        // picks the filter overload instead.
        addStateObserver(listener);
    }

    default void removeListener(DictionaryManager2.DictionaryEventListener listener)
    {
        removeStateObserver(listener);
    }

    default Observable<Boolean> observeRestoreProgress()
    {
        return isRestoring();
    }

    default Observable<PurchaseResult> observeRestoreResults()
    {
        return getResultObservable();
    }

    default void download(DictionaryComponent component, Dictionary dictionary, FragmentManager fragmentManager, DialogFragment dialog)
    {
        requestDownload(component, dictionary, fragmentManager, dialog);
    }

    default void startDownload(DictionaryComponent component, Dictionary dictionary, FragmentManager fragmentManager, DialogFragment dialog)
    {
        requestDownload(component, dictionary, fragmentManager, dialog);
    }

    default void download(DictionaryComponent component, Dictionary dictionary, ComponentGroup group)
    {
        startDownload(component, dictionary, group);
    }

    default DownloadRequest getPendingDownload()
    {
        return getPendingRequest();
    }

    /** cancels the component's download */
    default void applyDictionary(DictionaryComponent component, Dictionary dictionary)
    {
        cancelDownload(component, dictionary);
    }

    default boolean canDelete()
    {
        // canDelete and deleteAll pair with hasDownloadsToResume and resumeDownloads, so the check
        // and the action go to the same implementation.
        return hasDownloadsToResume();
    }

    default void deleteAll()
    {
        resumeDownloads();
    }

    default void delete(Dictionary dictionary)
    {
        // delete and onDeleteRequested behave the same, both passing the whole dictionary to
        // cancelDictionaryDownloads.
        cancelDictionaryDownloads(dictionary);
    }

    default void onDeleteRequested(Dictionary dictionary)
    {
        cancelDictionaryDownloads(dictionary);
    }

    default void deleteComponent(DictionaryComponent component)
    {
        enqueueDownload(component);
    }

    default LiveData<CopyRequest> getMoveRequest()
    {
        // getMoveRequest, getMoveResult and move map onto the copy request stream, the copy result
        // events and startCopy.
        return observeCopyRequests();
    }

    default EventLiveData<CopyResult> getMoveResult()
    {
        return getCopyResult();
    }

    default void move(CopyRequest request)
    {
        startCopy(request);
    }

    default LiveData<List<ComponentGroup>> getStorages()
    {
        // getStorages, getSelectedStorage and selectStorage are aliases over the group methods.
        return getGroups();
    }

    default LiveData<ComponentGroup> getSelectedStorage()
    {
        return getSelectedGroupObservable();
    }

    default void selectStorage(ComponentGroup group)
    {
        setSelectedGroup(group);
    }

    default List<DictionaryComponent> getInstalledComponents(Dictionary dictionary)
    {
        // Without a group this uses the one-argument getAvailableComponents; getComponents passes
        // its group on to the two-argument overload.
        return getAvailableComponents(dictionary);
    }

    default List<DictionaryComponent> getComponents(Dictionary dictionary, ComponentGroup group)
    {
        return getAvailableComponents(dictionary, group);
    }

    default Date getExpirationDate(Dictionary.DictionaryId id)
    {
        return getLicenseEndDate(id);
    }

    default int getPurchaseCount(Dictionary.DictionaryId id)
    {
        // The count is whatever int checkDictionary returns for the id.
        return checkDictionary(id);
    }

    /** the component is being downloaded (its progress shows) */
    default boolean isInDemoMode(DictionaryComponent component)
    {
        return isDownloading(component);
    }

    default long getAudioSize(DictionaryComponent component)
    {
        // getAudioSize forwards to getDownloadedSize and getExpectedAudioSize to getComponentSize,
        // for any component and with no type check.
        return getDownloadedSize(component);
    }

    default long getExpectedAudioSize(DictionaryComponent component)
    {
        return getComponentSize(component);
    }

    /** drops the callback from the component it followed before */
    default void addDownloadListener(DictionaryManager2.DownloadCallback callback)
    {
        // To follow a component, use addComponentListener, which passes the component and the
        // callback to addCallback.
        removeCallback(callback);
    }

    default void addComponentListener(DictionaryComponent component, DictionaryManager2.DownloadCallback callback)
    {
        addCallback(component, callback);
    }

    /** the dictionary the list scrolls to when it shows */
    default Dictionary.DictionaryId getScrollTarget()
    {
        return getCurrentDictionaryId();
    }

    default void setScrollTarget(Dictionary.DictionaryId id)
    {
        // setScrollTarget passes its id to clearCurrentDictionaryId, the counterpart of
        // getCurrentDictionaryId, which getScrollTarget reads.
        clearCurrentDictionaryId(id);
    }
}
