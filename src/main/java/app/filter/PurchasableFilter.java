/*
 * Accepts any dictionary for which the manager reports a non-null status and rejects ids without
 * one.
 */
package app.filter;

import com.galmefen.dictionary_manager.Dictionary;

import app.dictionary.manager.DictionaryManager2;

public final class PurchasableFilter extends DictionaryFilter {
    @Override
    public boolean accepts(Dictionary.DictionaryId dictionaryId) {
        return this.provider.getDictionaryStatus(dictionaryId) != null;
    }

    public PurchasableFilter(DictionaryManager2 dictionaryManager2) {
        super(dictionaryManager2);
    }
}
