/*
 * Accepts a dictionary id only when the manager's list contains it and its billing info reports it
 * as owned.
 */
package app.filter;

import com.galmefen.dictionary_manager.Dictionary;

import app.dictionary.manager.DictionaryInfo;
import app.dictionary.manager.DictionaryManager2;

import java.util.ArrayList;
import java.util.Iterator;

public final class SharedDictionariesFilter extends DictionaryFilter {
    @Override
    public boolean accepts(Dictionary.DictionaryId dictionaryId) {
        // The first entry with a matching id decides; the list must be an ArrayList at runtime,
        // and an id not in the list returns false.
        Iterator it = ((ArrayList) this.provider.getDictionaries()).iterator();
        while (it.hasNext()) {
            DictionaryInfo dictionaryInfo = (Dictionary) it.next();
            if (dictionaryId.equals(dictionaryInfo.id)) {
                return dictionaryInfo.billingInfo.isOwned();
            }
        }
        return false;
    }

    public SharedDictionariesFilter(DictionaryManager2 dictionaryManager2) {
        super(dictionaryManager2);
    }
}
