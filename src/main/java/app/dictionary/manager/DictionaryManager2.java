package app.dictionary.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryAndDirection;

import app.dictionary.manager.billing.BillingResult;
import app.dictionary.manager.billing.RestoreErrorSource;

import com.galmefen.license_manager_api.SKU;

import java.util.List;

/**
 * The dictionary manager: the catalogue's dictionaries, the selected dictionary and direction, purchases
 */
public interface DictionaryManager2
{
    String EXTRA_FROM_NOTIFICATION = "com.galmefen.dictionary_manager.EXTRA_FROM_NOTIFICATION";
    String EXTRA_DICTIONARY_ID = "com.galmefen.dictionary_manager.EXTRA_DICTIONARY_ID";
    String EXTRA_DOWNLOAD_BUNDLE = "com.galmefen.dictionary_manager.EXTRA_DOWNLOAD_BUNDLE";
    String KEY_DOWNLOAD_STATE = "com.galmefen.dictionary_manager.KEY_DOWNLOAD_STATE";
    String DICTIONARY_ID_KEY = "com.galmefen.dictionary_manager.DICTIONARY_ID_KEY";
    String EXTRA_MODE = "com.galmefen.dictionary_manager.EXTRA_MODE";
    int MODE_DEFAULT = 0;

    /** tag of the download/storage controller handed out by {@link #getController(String)} */
    String DOWNLOAD_CONTROLLER = "DOWNLOAD_CONTROLLER";

    /**
     * The list of dictionaries or their state changed
     */
    interface DictionaryChangeListener
    {
        void onDictionaryListChanged();
    }

    /** the dictionaries screen's name of {@link DictionaryChangeListener} */
    interface DictionaryListChangeListener extends DictionaryChangeListener
    {
    }

    interface DictionaryEventListener
    {
        void onDownloadError(DownloadError error);
    }

    interface DownloadCallback
    {
        void onProgress();

        void onCompleted();
    }

    interface DownloadErrorObserver
    {
        void onError(RestoreErrorSource source, List<BillingResult> errors);
    }

    enum DownloadError
    {
        CONNECTION_UNAVAILABLE,
        CONNECTION_LOST,
        FILESYSTEM_ERROR,
        STORAGE_INSUFFICIENT_SPACE,
        FILE_CORRUPTED,
        COMMON_ERROR
    }

    List<Dictionary> getDictionaries();

    Dictionary getDictionary(Dictionary.DictionaryId id);

    boolean isDictionaryListEmpty();

    /** the selected dictionary and direction (null when none) */
    DictionaryAndDirection getCurrentDirection();

    void setSelectedDictionaryAndDirection(DictionaryAndDirection selection);

    /** no direction selected (search in all dictionaries) */
    boolean isDirectionNone();

    void setEmpty(boolean empty);

    /** dictionaries or licences are still loading */
    boolean isLoading();

    /** the controller for the tag (e.g. {@link #DOWNLOAD_CONTROLLER}) */
    DictionaryManager getController(String tag);

    void addDictionaryChangeListener(DictionaryChangeListener listener);

    void removeDictionaryChangeListener(DictionaryChangeListener listener);

    /** the price of the dictionary, null when it is not for sale */
    DictionaryPrice getDictionaryStatus(Dictionary.DictionaryId id);

    /** dictionaries whose components are being downloaded */
    List<Dictionary> getDownloadingDictionaries();

    /** opens the main screen on the dictionary */
    void openDictionary(Context context, Dictionary.DictionaryId id, Dictionary.Direction direction, String searchText);

    void previewDictionary(Context context, Dictionary.DictionaryId id);

    /** starts the purchase of the dictionary (sku: null for any of its SKUs); the result comes later */
    BillingResult buy(Activity activity, Dictionary.DictionaryId id, SKU sku);

    BillingResult handleActivityResult(int requestCode, int resultCode, Intent data);

    void onPurchaseSuccess(Context context, Dictionary.DictionaryId id);

    void restorePurchases(Fragment fragment);

    void resume(Context context);

    /** reads the licence state of the dictionary anew */
    void checkDictionary(Dictionary.DictionaryId id);

    /** shows how to manage the downloaded dictionaries (over the screen in front) */
    void showHowToManageDialog();

    /** the user took note that no purchases were found: opens the questions about restoring purchases */
    void onNoPurchasesConfirmed();

    // the names the screens use

    default void addActionListener(DictionaryChangeListener listener)
    {
        addDictionaryChangeListener(listener);
    }

    default void addListener(DictionaryChangeListener listener)
    {
        addDictionaryChangeListener(listener);
    }

    default void addChangeListener(DictionaryChangeListener listener)
    {
        addDictionaryChangeListener(listener);
    }

    default void registerListener(DictionaryChangeListener listener)
    {
        addDictionaryChangeListener(listener);
    }

    default void removeListener(DictionaryChangeListener listener)
    {
        removeDictionaryChangeListener(listener);
    }

    default void unregisterListener(DictionaryChangeListener listener)
    {
        removeDictionaryChangeListener(listener);
    }

    default DictionaryManager getManager(String tag)
    {
        return getController(tag);
    }

    default DictionaryAndDirection getCurrentDictionary()
    {
        return getCurrentDirection();
    }

    default DictionaryAndDirection getDirection()
    {
        return getCurrentDirection();
    }

    default DictionaryAndDirection getDictionaryAndDirection()
    {
        return getCurrentDirection();
    }

    default DictionaryAndDirection getSelectedDictionaryAndDirection()
    {
        return getCurrentDirection();
    }

    default DictionaryAndDirection getActiveDictionary()
    {
        return getCurrentDirection();
    }

    default DictionaryAndDirection getCurrentDictionaryAndDirection()
    {
        return getCurrentDirection();
    }

    default boolean isSelectionEmpty()
    {
        return isDirectionNone();
    }

    default void registerDictionaryChangeListener(DictionaryChangeListener listener)
    {
        addDictionaryChangeListener(listener);
    }

    default void registerDictionaryListObserver(DictionaryChangeListener listener)
    {
        addDictionaryChangeListener(listener);
    }

    default void addListChangedListener(DictionaryChangeListener listener)
    {
        addDictionaryChangeListener(listener);
    }

    default void showProductDescription(Context context, Dictionary.DictionaryId id)
    {
        previewDictionary(context, id);
    }

    default boolean isAllDictionariesMode()
    {
        return isDirectionNone();
    }

    default DictionaryManager getDictionaryManager(String tag)
    {
        return getController(tag);
    }

    default boolean isUnselected()
    {
        return isDirectionNone();
    }

    default void selectDirection(DictionaryAndDirection selection)
    {
        setSelectedDictionaryAndDirection(selection);
    }

    default void showDictionary(Context context, Dictionary.DictionaryId id)
    {
        openDictionary(context, id, null, null);
    }

    default void openDictionary(Context context, Dictionary.DictionaryId id)
    {
        openDictionary(context, id, null, null);
    }

    default void openPreview(Context context, Dictionary.DictionaryId id)
    {
        previewDictionary(context, id);
    }

    default void updatePurchases(Context context, Dictionary.DictionaryId id)
    {
        onPurchaseSuccess(context, id);
    }

    default BillingResult purchase(Activity activity, Dictionary.DictionaryId id, SKU sku)
    {
        return buy(activity, id, sku);
    }
}
