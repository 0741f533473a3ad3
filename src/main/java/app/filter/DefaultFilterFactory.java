/*
 * Maps each DictionaryCategory to a concrete ComponentFilter and gives each filter the same
 * manager held in provider.
 */
package app.filter;

import app.dictionary.manager.ComponentFilter;
import app.dictionary.manager.DictionaryManager2;
import app.engine.ResourceProvider;
import app.settings.SettingsManager2;

public class DefaultFilterFactory implements FilterFactory {
    public DictionaryManager2 provider;

    public ComponentFilter createFilter(DictionaryCategory dictionaryCategory) {
        // Dispatch is by ordinal, so reordering the DictionaryCategory constants changes which
        // filter a category gets: 0 CATALOG gives AllDictionariesFilter, 2 DEALS gives
        // PurchasableFilter, 5 CAN_BE_PURCHASED_DICTIONARIES gives MyDictionariesFilter and 6
        // MY_DICTIONARIES gives SharedDictionariesFilter.
        int ordinal = dictionaryCategory.ordinal();
        if (ordinal == 0) {
            DictionaryManager2 dictionaryManager2 = this.provider;
            return new AllDictionariesFilter(dictionaryManager2);
        } else if (ordinal == 1) {
            DictionaryManager2 dictionaryManager22 = this.provider;
            return new BestsellerFilter(dictionaryManager22);
        } else if (ordinal == 2) {
            DictionaryManager2 dictionaryManager23 = this.provider;
            return new PurchasableFilter(dictionaryManager23);
        } else if (ordinal == 3) {
            DictionaryManager2 dictionaryManager24 = this.provider;
            return new FeaturedFilter(dictionaryManager24);
        } else if (ordinal == 4) {
            DictionaryManager2 dictionaryManager25 = this.provider;
            return new NewDictionariesFilter(dictionaryManager25);
        } else if (ordinal == 5) {
            DictionaryManager2 dictionaryManager26 = this.provider;
            return new MyDictionariesFilter(dictionaryManager26);
        } else if (ordinal != 6) {
            // Ordinal 7 (SHARE_AND_API) builds a WordBaseFilter with the manager's FILTER
            // controller, and any ordinal above 7 yields null.
            return ordinal != 7 ? null : new WordBaseFilter(this.provider, this.provider.getController("FILTER"));
        } else {

                return new SharedDictionariesFilter(this.provider);

        }
    }

    public DefaultFilterFactory(DictionaryManager2 dictionaryManager2, SettingsManager2 settingsManager2, ResourceProvider resourceProvider) {
        this.provider = dictionaryManager2;
    }
}
