/*
 * Accepts a dictionary only when the manager lists it and its status categories include
 * BESTSELLER; hasAttribute rejects any id the manager does not list.
 */
package app.filter;

import com.galmefen.dictionary_manager.Dictionary;

import app.dictionary.manager.DictionaryManager2;
import app.dictionary.manager.MarketingData;

public final class BestsellerFilter extends DictionaryFilter {
    @Override
    public boolean accepts(Dictionary.DictionaryId dictionaryId) {
        return hasAttribute(MarketingData.MarketingCategory.BESTSELLER, dictionaryId);
    }

    public BestsellerFilter(DictionaryManager2 dictionaryManager2) {
        super(dictionaryManager2);
    }
}
