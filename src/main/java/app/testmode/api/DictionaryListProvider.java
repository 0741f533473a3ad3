package app.testmode.api;

import com.galmefen.dictionary_manager.Dictionary;

import app.dictionary.manager.DictionaryManager2;
import news.manager.ConnectionMonitor;

import java.util.ArrayList;
import java.util.List;

/**
 * Object that implements {@link TestModeReporter} for provide required data for Test Mode.
 */
public class DictionaryListProvider implements TestModeReporter {
    public SearchReporter managers = new SearchReporter();
    public DictionaryManager2 manager;
    public ConnectionMonitor newsManager;
    public Class<?> activityClass;

    /**
     * Get list of dictionaries from the registered manager that are available and not locked.
     * @return The list of dictionaries
     */
    public List<Dictionary> getInstalledDictionaries() {
        if (manager == null) {
            throw new UnsupportedOperationException("Dictionary Manager not registered in Test Mode");
        }
        List<Dictionary> dictionariesNative = manager.getDictionaries();
        List<Dictionary> activeDictionaries = new ArrayList<>();
        for (Dictionary dictionary : dictionariesNative) {
            Dictionary.LicenseState billing = dictionary.billingInfo;
            if (billing.isPurchased() && !billing.isDemo()) {
                activeDictionaries.add(dictionary);
            }
        }
        return activeDictionaries;
    }
}
