/*
 * Accepts a dictionary when it is purchased and its non-demo word base component is available
 * through the DictionaryManager given at construction; otherwise it rejects the dictionary.
 */
package app.filter;

import com.galmefen.dictionary_manager.Dictionary;

import app.dictionary.manager.component.DictionaryComponent;
import app.dictionary.manager.DictionaryManager;
import app.dictionary.manager.DictionaryManager2;

import java.util.ArrayList;
import java.util.Iterator;

public final class WordBaseFilter extends DictionaryFilter {
    /**
     * May be null, and then accepts rejects every id.
     */
    public final DictionaryManager searchFilter;

    @Override
    public boolean accepts(Dictionary.DictionaryId dictionaryId) {
        DictionaryComponent dictionaryComponent;
        Iterator it = ((ArrayList) this.provider.getDictionaries()).iterator();
        while (it.hasNext()) {
            // An entry with a matching id that is not purchased is skipped and the scan goes on,
            // so only purchased entries can yield true.
            Dictionary dictionary = (Dictionary) it.next();
            // the first owned dictionary with this id decides
            if (dictionaryId.equals(dictionary.id) && dictionary.billingInfo.isPurchased()) {
                Iterator<DictionaryComponent> it2 = dictionary.components.iterator();
                // Looks for the first WORD_BASE component that is not a demo; if there is none the
                // loop ends with null, and null is still passed to isAvailable.
                while (true) {
                    if (!it2.hasNext()) {
                        dictionaryComponent = null;
                        break;
                    }
                    dictionaryComponent = it2.next();
                    if (dictionaryComponent.type.equals(DictionaryComponent.DictionaryComponentType.WORD_BASE) && !dictionaryComponent.isDemo) {
                        break;
                    }
                }
                DictionaryManager dictionaryManager = this.searchFilter;
                if (dictionaryManager == null || !dictionaryManager.isAvailable(dictionaryComponent)) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    public WordBaseFilter(DictionaryManager2 dictionaryManager2, DictionaryManager dictionaryManager) {
        super(dictionaryManager2);
        this.searchFilter = dictionaryManager;
    }
}
