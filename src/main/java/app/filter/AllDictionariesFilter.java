/*
 * Filter that accepts every dictionary id without checking anything; the manager passed in is kept
 * by the base class but not consulted here.
 */
package app.filter;

import com.galmefen.dictionary_manager.Dictionary;

import app.dictionary.manager.DictionaryManager2;

public final class AllDictionariesFilter extends DictionaryFilter {
    @Override
    public boolean accepts(Dictionary.DictionaryId dictionaryId) {
        return true;
    }

    public AllDictionariesFilter(DictionaryManager2 dictionaryManager2) {
        super(dictionaryManager2);
    }
}
