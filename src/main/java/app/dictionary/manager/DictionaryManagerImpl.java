/*
 * Keeps the catalogue's dictionaries and packs in one fixed list and sets each dictionary's
 * licence state and word-base location from the licence manager, the signed-in account's licences
 * and the installed files. The constructor wires everything: it fills the list, subscribes to the
 * licence manager, to its purchase results and to the account's licences, then starts a licence
 * refresh. Each licence change goes through updateDictionaryList, which rebuilds the purchase
 * maps, stores the purchased SKUs in shared preferences and tells dictionariesChanges and the
 * listeners on the main thread. Purchases start in buy, and their results come back through
 * handleActivityResult, mapped to BillingResult values by toBillingResult.
 */
package app.dictionary.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryAndDirection;
import com.galmefen.dictionary_manager.FeatureName;
import com.galmefen.dictionary_manager.local_dictionary_library.DeletedSdc;
import com.galmefen.dictionary_manager_factory.BaseCatalogDictionariesCreator;
import com.galmefen.license_manager_api.LicenseFeature;
import com.galmefen.license_manager_api.SKU;
import com.galmefen.user_core_manager.ProductLicense;

import app.activation.exceptions.BillingUnavailableException;
import app.activation.exceptions.ItemAlreadyOwnedException;
import app.activation.exceptions.ItemNotOwnedException;
import app.activation.exceptions.ItemUnavailableException;
import app.activation.exceptions.UserCanceledException;
import app.auth.Auth0Manager;
import app.auth.LoginController;
import app.common.args.BundleKeys;
import app.dictionary.auth.AuthManager;
import app.core.billing.api.BillingProvider;
import app.core.catalog.DictionariesInfo;
import app.core.dictionary.DictionaryExtras;
import app.core.dictionary.DictionaryManager;
import app.core.dictionary.Factories;
import app.dictionary.manager.billing.BillingResult;
import app.dictionary.manager.billing.RestoreErrorSource;
import app.dictionary.manager.component.DictionaryComponent;
import app.dictionary.manager.purchase.PurchaseInfo;
import app.dictionary.manager.purchase.PurchaseProduct;
import app.download.ConnectionInfo;
import app.error2.ManagerException;
import app.error2.WrappedException;
import app.filter.DefaultFilterFactory;
import app.filter.FilterFactory;
import app.engine.ResourceProvider;
import app.modules.license.LicenseManager;
import app.modules.license.errors.ActivityResultException;
import app.modules.license.errors.FeatureAlreadyPurchasedException;
import app.modules.license.errors.FeatureNotFoundException;
import app.modules.license.errors.LicenseError;
import app.modules.license.errors.PurchaseFailedException;
import app.modules.license.errors.UserInfoException;
import app.navigation.UnilingualNavigationUi;
import app.screen.DictionaryScreen;
import app.search.FeatureFlags;
import app.settings.SettingsManager2;
import app.storage.ComponentItem;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The dictionary manager: the catalogue's dictionaries with their licence state (from the licence manager) and the
 * location of their data, the selected dictionary and direction, purchases
 */
public class DictionaryManagerImpl implements DictionaryManager
{
    public static final Object Companion = new Object();
    /**
     * Every result from the licence manager's intent listeners is handled under this request code.
     */
    public static final int PURCHASE_REQUEST_CODE = 10001;

    /**
     * Screens the manager starts; openDictionary reads mainActivity, so it must be set before a
     * dictionary is opened.
     */
    public static final class ActivityClasses
    {
        public Class<?> launchActivity;
        public Class<?> mainActivity;
    }

    public final Context context;
    public final LicenseManager licenseManager;
    public final DictionariesInfo dictionariesInfo;
    public final SettingsManager2 settingsManager;
    /** the dictionary engine */
    public final Object engine;
    public final Factories.BiFactory<Context, DictionaryManager, ?> resourcesFactory;
    /** the application's own dictionaries, listed first */
    public final Dictionary.DictionaryId[] primaryDictionaryIds;
    public final BillingProvider billingProvider;
    public final ConnectionInfo connectionInfo;
    public final LoginController loginController;
    // the sign-in manager as the dictionary screens hold it (the same account manager)
    public final AuthManager authManager;
    /** opens the application's screens */
    public final FeatureFlags screenOpener;
    public final ActivityClasses activities = new ActivityClasses();
    public final DictionaryFiles files;
    public final DictionaryLicenseHelper licenseHelper;
    public FilterFactory filterFactory;

    /** dictionaries and packs of the catalogue */
    public final Collection<DictionaryInfo> dictionaries;
    /**
     * Volatile because it is read and written from any thread without a lock.
     */
    public volatile DictionaryAndDirection selectedDictionary;
    public volatile boolean empty;
    /** set when the application's start has wired the manager */
    public volatile boolean ready;
    /** set when the licences of the dictionaries are loaded */
    public volatile boolean initialized;

    /**
     * One-time purchases by dictionary; this map and subscriptions are rebuilt and written only
     * while holding this map's lock.
     */
    public final Map<Dictionary.DictionaryId, PurchaseProduct> purchases = new HashMap<>();
    /**
     * Subscription purchases by dictionary, with their auto-renew flag; guarded by the purchases
     * lock.
     */
    public final Map<Dictionary.DictionaryId, PurchaseInfo> subscriptions = new HashMap<>();
    /** licences of the signed-in user's account */
    public final List<ProductLicense> licenses = new CopyOnWriteArrayList<>();
    /**
     * Told of purchase and licence errors, each time with the source PURCHASES.
     */
    public final List<DownloadErrorObserver> errorObservers = new CopyOnWriteArrayList<>();
    public final List<DictionaryChangeListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * One download controller per tag, made by getController; a plain HashMap, so getController is
     * synchronized.
     */
    public final Map<String, app.dictionary.manager.DictionaryManager> controllers = new HashMap<>();
    /** the screen that resumed last: the dialogs the manager shows go over it */
    public WeakReference<Context> frontActivity = new WeakReference<>(null);
    /** component files deleted from the device */
    public final List<DeletedSdc> deletedSdcs = new CopyOnWriteArrayList<>();

    /** the dictionaries whenever their list or state changes */
    public final BehaviorSubject<List<Dictionary>> dictionariesChanges;
    /**
     * Starts true and becomes false once the licence manager answers, with success or with errors.
     */
    public final BehaviorSubject<Boolean> dictionaryLoading = BehaviorSubject.createDefault(Boolean.TRUE);
    /** true each time the licences are loaded anew (after a restore of purchases) */
    public final PublishSubject<Boolean> restoreResults = PublishSubject.create();
    /** the directories where components can be installed */
    public final BehaviorSubject<List<File>> storageChanges;

    /**
     * Carries notifications to the main thread when they are raised from another thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DictionaryManagerImpl(Context context, LicenseManager licenseManager, DictionariesInfo dictionariesInfo, SettingsManager2 settingsManager,
            Object engine, Factories.BiFactory<Context, DictionaryManager, ?> resourcesFactory, Dictionary.DictionaryId[] primaryDictionaryIds,
            BillingProvider billingProvider, ConnectionInfo connectionInfo, LoginController loginController, FeatureFlags screenOpener) throws ManagerException
    {
        this.context = context;
        this.licenseManager = licenseManager;
        this.dictionariesInfo = dictionariesInfo;
        this.settingsManager = settingsManager;
        this.engine = engine;
        this.resourcesFactory = resourcesFactory;
        this.primaryDictionaryIds = primaryDictionaryIds;
        this.billingProvider = billingProvider;
        this.connectionInfo = connectionInfo;
        this.loginController = loginController;
        // loginController must also be an AuthManager, or this cast throws ClassCastException.
        this.authManager = (AuthManager) loginController;
        this.screenOpener = screenOpener;
        this.files = new DictionaryFiles(context);
        // The first library's directory is the install directory; it is made if missing, and the
        // constructor fails if it can't be made.
        File installDirectory = files.files.getLibraries().get(0).directory;
        if (!installDirectory.isDirectory() && !installDirectory.mkdirs())
        {
            throw new WrappedException(new IllegalStateException("Can't create " + installDirectory));
        }
        this.licenseHelper = new DictionaryLicenseHelper(licenseManager, files);
        // The object made by resourcesFactory must be a ResourceProvider.
        this.filterFactory = new DefaultFilterFactory(this, settingsManager, (ResourceProvider) resourcesFactory.create(context, this));

        // Ordered visible dictionaries come first, then the packs; the list never changes after
        // this, only the state of its entries does.
        List<DictionaryInfo> all = new ArrayList<>(orderedDictionaries());
        all.addAll(Arrays.asList(dictionariesInfo.packs));
        this.dictionaries = Collections.unmodifiableList(all);
        // The install state is set before dictionariesChanges gets its first value, so the first
        // subscribers see where each word base is.
        for (Dictionary dictionary : getDictionaries())
        {
            populate(dictionary);
        }
        this.dictionariesChanges = BehaviorSubject.createDefault(getDictionaries());
        this.storageChanges = BehaviorSubject.createDefault(storageDirectories());

        // The listener is added before the refresh, so the refresh's result is not missed.
        licenseManager.addListener(new LicenseListener());
        // the licences are loaded anew with this manager listening
        licenseManager.refresh(context);
        for (Observable<Pair<Integer, Intent>> results : licenseManager.getIntentListeners())
        {
            results.subscribe(result -> {
                // A purchase result is handled as if it came to an activity with
                // PURCHASE_REQUEST_CODE; results that are OK, user-cancelled or not a purchase
                // (null) raise no error.
                BillingResult billingResult = handleActivityResult(PURCHASE_REQUEST_CODE, result.first, result.second);
                if (billingResult != null && billingResult != BillingResult.OK && billingResult != BillingResult.USER_CANCELED)
                {
                    notifyErrors(Collections.singletonList(billingResult));
                }
            });
        }
        if (loginController instanceof Auth0Manager)
        {
            // the licences of the user's account (kept from the last sign-in, then each one loaded anew)
            ((Auth0Manager) loginController).licensesSubject.subscribe(userLicenses -> {
                // The account's licence list is replaced as a whole, then every dictionary's state
                // is worked out again.
                licenses.clear();
                licenses.addAll(userLicenses);
                updateDictionaryList(null);
            });
        }
    }

    /**
     * The catalogue's visible dictionaries, the primary ones first
     */
    private List<Dictionary> orderedDictionaries()
    {
        // Two passes keep the catalogue's order within each group; the order of
        // primaryDictionaryIds does not count. Example: visible [A, B, C] with primary [C] gives
        // [C, A, B].
        List<Dictionary> ordered = new ArrayList<>();
        List<Dictionary.DictionaryId> primary = Arrays.asList(primaryDictionaryIds);
        for (Dictionary dictionary : dictionariesInfo.visibleDictionaries)
        {
            if (primary.contains(dictionary.id))
            {
                ordered.add(dictionary);
            }
        }
        for (Dictionary dictionary : dictionariesInfo.visibleDictionaries)
        {
            if (!primary.contains(dictionary.id))
            {
                ordered.add(dictionary);
            }
        }
        return ordered;
    }

    private List<File> storageDirectories()
    {
        // The internal files directory is always first; external directories follow in the
        // platform's order, and null entries (storage not available) are left out.
        List<File> directories = new ArrayList<>();
        directories.add(context.getFilesDir());
        for (File external : context.getExternalFilesDirs(null))
        {
            if (external != null)
            {
                directories.add(external);
            }
        }
        return directories;
    }

    /**
     * @return the storages of the directories (the first one is the internal storage)
     */
    public static List<ComponentItem> toComponentItems(List<File> directories)
    {
        // Only the first item gets false as its last flag. Example: [internal, card] gives false
        // for the internal item and true for the card.
        List<ComponentItem> items = new ArrayList<>(directories.size());
        for (int i = 0; i < directories.size(); i++)
        {
            items.add(new ComponentItem(directories.get(i).getAbsolutePath(), false, i > 0));
        }
        return items;
    }

    /**
     * Sets where the engine reads the dictionary: its full word base when purchased and installed, else the demo one
     */
    private void populate(Dictionary dictionary)
    {
        // The full word base counts only when its index component exists, is not a demo and is
        // installed; otherwise the licence helper is told to use the demo one.
        DictionaryComponent full = dictionary.getIndexComponent(false);
        boolean fullInstalled = full != null && !full.isDemo && files.isInstalled(full);
        licenseHelper.populate(dictionary, !fullInstalled);
        for (DictionaryComponent component : dictionary.components)
        {
            // Each component's bundled flag is read anew from the files on every call.
            component.bundled = files.isBundled(component);
        }
    }

    /**
     * Re-reads the licence state of the dictionaries and the location of their data, then tells the listeners
     */
    public void refreshDictionaries(Object unused)
    {
        updateDictionaryList(unused);
    }

    public void updateDictionaryList(Object unused)
    {
        // Collects the SKU ids of all purchases found, so the stored set always matches the
        // current licences.
        Set<String> purchasedSkus = new HashSet<>();
        // Both maps are cleared and refilled inside one lock, so code that locks purchases never
        // sees them half built.
        synchronized (purchases)
        {
            purchases.clear();
            subscriptions.clear();
            for (Dictionary dictionary : getDictionaries())
            {
                updateLicenseState(dictionary, purchasedSkus);
            }
        }
        // apply() writes the set in the background; the listeners are told without waiting for the
        // write.
        context.getSharedPreferences(BaseCatalogDictionariesCreator.PURCHASES_PREFERENCES, Context.MODE_PRIVATE).edit()
                .putStringSet(BaseCatalogDictionariesCreator.PURCHASED_SKUS, purchasedSkus).apply();
        notifyDictionaryListChanged();
    }

    private void updateLicenseState(Dictionary dictionary, Set<String> purchasedSkus)
    {
        LicenseFeature feature = licenseManager.getFeature(dictionary.getFeatureName());
        // A licence-manager feature counts as bought only in the ENABLED state; a missing feature
        // means not bought.
        boolean purchased = feature != null && feature.getState() == LicenseFeature.State.ENABLED;
        Date now = new Date();
        boolean userLicensed = false;
        for (ProductLicense license : licenses)
        {
            // An account licence counts when its productId equals the feature name as a string and
            // its end date is set and later than now; a null end date never counts.
            userLicensed |= String.valueOf(dictionary.getFeatureName()).equals(license.productId) && license.endDate != null && license.endDate.after(now);
        }
        // The account's licence wins over an in-app purchase. Example: a dictionary bought in the
        // app and also covered by a current account licence becomes PURCHASED_USER_CORE.
        dictionary.billingInfo = userLicensed ? Dictionary.LicenseState.PURCHASED_USER_CORE
                : purchased ? Dictionary.LicenseState.PURCHASED_IN_APP : Dictionary.LicenseState.DEMO;
        // A purchase record is kept only when the feature is enabled and has a purchase; a
        // subscription SKU goes to subscriptions, any other or unknown SKU to purchases.
        if (purchased && feature.getPurchase() != null)
        {
            SKU sku = feature.getSku(feature.getPurchase());
            if (sku != null && sku.isSubscription())
            {
                subscriptions.put(dictionary.id, new PurchaseInfo(sku.getId(), feature.getPurchase().getOrderId(), feature.getPurchase().isAutoRenewing()));
            }
            else
            {
                purchases.put(dictionary.id, new PurchaseProduct(feature.getPurchase().getSkuId(), feature.getPurchase().getOrderId()));
            }
            purchasedSkus.add(feature.getPurchase().getSkuId());
        }
        // The licence state decides between the full and the demo word base, so the location is
        // set again after it changes.
        populate(dictionary);
    }

    public final void notifyDictionaryListChanged()
    {
        // dictionariesChanges gets the new list before the listeners are called; the listener list
        // allows removal during the loop.
        Runnable notify = () -> {
            dictionariesChanges.onNext(getDictionaries());
            for (DictionaryChangeListener listener : listeners)
            {
                listener.onDictionaryListChanged();
            }
        };
        // Runs at once on the main thread, otherwise posts, so subscribers and listeners are
        // always called on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            notify.run();
        }
        else
        {
            mainHandler.post(notify);
        }
    }

    private void notifyErrors(List<BillingResult> errors)
    {
        for (DownloadErrorObserver observer : errorObservers)
        {
            observer.onError(RestoreErrorSource.PURCHASES, errors);
        }
    }

    /**
     * Listens to the licence manager: the licences were loaded (or failed to)
     */
    public final class LicenseListener implements LicenseManager.ErrorListener
    {
        /**
         * Order matters: initialized is set first, so isLoading is already false when the
         * listeners run; restoreResults fires last, after the list is rebuilt.
         */
        @Override
        public void onChanged()
        {
            initialized = true;
            updateDictionaryList(null);
            dictionaryLoading.onNext(Boolean.FALSE);
            restoreResults.onNext(Boolean.TRUE);
        }

        /**
         * Licences that failed to load leave the dictionary states as they were; only loading ends
         * and the errors go out.
         */
        @Override
        public void onError(LicenseManager.ErrorType type, LicenseError[] errors)
        {
            initialized = true;
            dictionaryLoading.onNext(Boolean.FALSE);
            List<BillingResult> results = new ArrayList<>(errors.length);
            for (LicenseError error : errors)
            {
                results.add(toBillingResult(error));
            }
            // The errors reach the observers on the main thread, after this call returns.
            mainHandler.post(() -> notifyErrors(results));
        }
    }

    /**
     * Packs are skipped; the first dictionary with the id is returned, or null if there is none.
     */
    public Dictionary findDictionary(Dictionary.DictionaryId id)
    {
        for (DictionaryInfo info : dictionaries)
        {
            if (info.id.equals(id) && info instanceof Dictionary)
            {
                return (Dictionary) info;
            }
        }
        return null;
    }

    /**
     * @return the dictionary's direction equal to the given one, null if it has none such
     */
    public Dictionary.Direction findDirection(Dictionary dictionary, Dictionary.Direction direction)
    {
        for (Dictionary.Direction candidate : dictionary.directions)
        {
            if (candidate.equals(direction))
            {
                return candidate;
            }
        }
        return null;
    }

    /**
     * Unlike findDictionary, this also looks at packs; null for an unknown id.
     */
    public FeatureName getFeatureName(Dictionary.DictionaryId id)
    {
        for (DictionaryInfo info : dictionaries)
        {
            if (info.id.equals(id))
            {
                return info.getFeatureName();
            }
        }
        return null;
    }

    @Override
    public List<Dictionary> getDictionaries()
    {
        // A new list on each call, holding only the entries that are Dictionary objects, so
        // changing it leaves the catalogue as it was.
        List<Dictionary> list = new ArrayList<>();
        for (DictionaryInfo info : dictionaries)
        {
            if (info instanceof Dictionary)
            {
                list.add((Dictionary) info);
            }
        }
        return list;
    }

    @Override
    public Dictionary getDictionary(Dictionary.DictionaryId id)
    {
        return findDictionary(id);
    }

    @Override
    public boolean isDictionaryListEmpty()
    {
        return getDictionaries().isEmpty();
    }

    @Override
    public DictionaryAndDirection getCurrentDirection()
    {
        return selectedDictionary;
    }

    @Override
    public void setSelectedDictionaryAndDirection(DictionaryAndDirection selection)
    {
        selectedDictionary = selection;
    }

    @Override
    public boolean isDirectionNone()
    {
        return empty;
    }

    @Override
    public void setEmpty(boolean empty)
    {
        this.empty = empty;
    }

    @Override
    public boolean isLoading()
    {
        return !initialized;
    }

    /**
     * @return the download controller of the tag (the dictionaries screens' DictionaryManager4, one per tag), made on
     * the first call
     */
    @Override
    public synchronized app.dictionary.manager.DictionaryManager getController(String tag)
    {
        // Same tag, same controller; different tags get separate controllers over the same files.
        app.dictionary.manager.DictionaryManager controller = controllers.get(tag);
        if (controller == null)
        {
            controller = new DictionaryManager4(this, files);
            controllers.put(tag, controller);
        }
        return controller;
    }

    @Override
    public void addDictionaryChangeListener(DictionaryChangeListener listener)
    {
        if (!listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }

    @Override
    public void removeDictionaryChangeListener(DictionaryChangeListener listener)
    {
        listeners.remove(listener);
    }

    @Override
    public DictionaryPrice getDictionaryStatus(Dictionary.DictionaryId id)
    {
        DictionaryInfo info = findDictionary(id);
        // Null for an unknown id, a purchased dictionary or one with no purchase options;
        // otherwise the first option the licence helper gives.
        if (info == null || info.billingInfo.isPurchased())
        {
            return null;
        }
        List<DictionaryPrice> prices = licenseHelper.getPurchaseOptions(info, false);
        return prices.isEmpty() ? null : prices.get(0);
    }

    @Override
    public List<Dictionary> getDownloadingDictionaries()
    {
        List<Dictionary> downloading = new ArrayList<>();
        // A dictionary is listed once if any controller is downloading any of its components; the
        // contains check keeps out duplicates.
        for (Dictionary dictionary : getDictionaries())
        {
            for (app.dictionary.manager.DictionaryManager controller : controllers.values())
            {
                for (DictionaryComponent component : dictionary.components)
                {
                    if (controller.isDownloading(component) && !downloading.contains(dictionary))
                    {
                        downloading.add(dictionary);
                    }
                }
            }
        }
        return downloading;
    }

    @Override
    public void openDictionary(Context context, Dictionary.DictionaryId id, Dictionary.Direction direction, String searchText)
    {
        Intent intent = new Intent(context, activities.mainActivity);
        intent.putExtra(DictionaryExtras.ACTION_EXTRA, DictionaryExtras.ACTION_OPEN_ARTICLE);
        intent.putExtra(DictionaryExtras.DICTIONARY_ID_EXTRA, (android.os.Parcelable) id);
        intent.putExtra(DictionaryExtras.DIRECTION_EXTRA, direction);
        intent.putExtra(DictionaryExtras.SEARCH_TEXT_EXTRA, searchText);
        intent.putExtra(DictionaryExtras.IS_INTENT_HANDLED_EXTRA, false);
        // CLEAR_TOP with SINGLE_TOP brings an existing main screen forward with this intent
        // instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Starting an activity from a context that is not an activity needs NEW_TASK on Android.
        if (!(context instanceof Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens a dictionary that is not purchased: it opens in its demo
     */
    @Override
    public void previewDictionary(Context context, Dictionary.DictionaryId id)
    {
        openDictionary(context, id, null, null);
    }

    @Override
    public BillingResult buy(Activity activity, Dictionary.DictionaryId id, SKU sku)
    {
        // Checks run in order: network, then a feature name for the id (packs included), then the
        // purchase itself.
        if (!NetworkUtils.isNetworkAvailable(activity))
        {
            return BillingResult.NO_INTERNET;
        }
        FeatureName feature = getFeatureName(id);
        if (FeatureName.isEmpty(feature))
        {
            return BillingResult.FEATURE_NOT_FOUND;
        }
        try
        {
            licenseManager.purchaseFeature(activity, feature, sku);
            // OK means only that the purchase flow started; its result comes later through
            // handleActivityResult.
            return BillingResult.OK;
        }
        catch (FeatureAlreadyPurchasedException e)
        {
            return BillingResult.ITEM_ALREADY_OWNED;
        }
        catch (FeatureNotFoundException e)
        {
            return BillingResult.FEATURE_NOT_FOUND;
        }
        catch (UserInfoException e)
        {
            return BillingResult.USER_INFO_ERROR;
        }
    }

    /**
     * @return the result of the purchase, null when the result is not one of a purchase
     */
    @Override
    public BillingResult handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        try
        {
            // Returns null when the licence manager does not take the result as its own, so
            // callers can tell it apart from a purchase outcome.
            return licenseManager.onActivityResult(requestCode, resultCode, data) ? BillingResult.OK : null;
        }
        catch (ActivityResultException | PurchaseFailedException e)
        {
            return toBillingResult(e);
        }
    }

    public static BillingResult toBillingResult(LicenseError error)
    {
        // The first matching check wins; an error matching none of them becomes UNDEFINED_ERROR.
        if (error instanceof UserCanceledException)
        {
            return BillingResult.USER_CANCELED;
        }
        if (error instanceof ItemAlreadyOwnedException)
        {
            return BillingResult.ITEM_ALREADY_OWNED;
        }
        if (error instanceof ItemUnavailableException)
        {
            return BillingResult.ITEM_UNAVAILABLE;
        }
        if (error instanceof ItemNotOwnedException)
        {
            return BillingResult.ITEM_NOT_OWNED;
        }
        if (error instanceof BillingUnavailableException)
        {
            return BillingResult.SERVICE_UNAVAILABLE;
        }
        if (error instanceof PurchaseFailedException)
        {
            return BillingResult.PURCHASE_FAILED;
        }
        return BillingResult.UNDEFINED_ERROR;
    }

    @Override
    public void onPurchaseSuccess(Context context, Dictionary.DictionaryId id)
    {
        // Starts a licence refresh; the new state reaches the dictionaries through
        // LicenseListener.onChanged.
        licenseManager.refresh(context);
    }

    /**
     * Loads the licences anew: the result comes on {@link #restoreResults} (or as errors to {@link #errorObservers})
     */
    @Override
    public void restorePurchases(Fragment fragment)
    {
        licenseManager.refresh(fragment.requireContext());
    }

    @Override
    public void resume(Context context)
    {
        // A weak reference, so the manager does not keep a closed screen alive; dialogs go over
        // the screen that resumed last.
        frontActivity = new WeakReference<>(context);
        files.refresh();
        // Storage can come and go while the app is in the background, so the directories are read
        // again on each resume.
        storageChanges.onNext(storageDirectories());
        // the drawer's "Restore purchases": the catalogue restores as its own button does and shows the answer
        Bundle args = new Bundle();
        args.putBoolean(BundleKeys.RESTORE_PURCHASES, true);
        // Each resume asks the navigation to show the Dictionaries screen with RESTORE_PURCHASES
        // set in its arguments.
        UnilingualNavigationUi.screenSubject.onNext(new android.util.Pair<>(DictionaryScreen.Dictionaries, args));
    }

    @Override
    public void checkDictionary(Dictionary.DictionaryId id)
    {
        Dictionary dictionary = findDictionary(id);
        // An unknown id does nothing and tells no one.
        if (dictionary != null)
        {
            Set<String> purchasedSkus = new HashSet<>();
            // Only this dictionary's state and purchase record change; the maps are not cleared,
            // and the SKU set is not stored.
            synchronized (purchases)
            {
                updateLicenseState(dictionary, purchasedSkus);
            }
            notifyDictionaryListChanged();
        }
    }

    @Override
    public void showHowToManageDialog()
    {
        Context front = frontActivity.get();
        // Does nothing when no screen has resumed, the screen is gone, or it is not a
        // FragmentActivity.
        if (front instanceof FragmentActivity)
        {
            HowToManageDialog.show(((FragmentActivity) front).getSupportFragmentManager());
        }
    }

    @Override
    public void onNoPurchasesConfirmed()
    {
        screenOpener.setListener(DictionaryScreen.RestorePurchasesQuestions);
    }
}
