/*
 * ComponentFilter whose every method executes throw null and so raises a NullPointerException;
 * none of its methods can be called without failing.
 */
package app.filter;

import com.galmefen.dictionary_manager.Dictionary;

import app.dictionary.manager.ComponentFilter;

public class StubDictionaryListener implements ComponentFilter {
    @Override
    public boolean accepts(Dictionary.DictionaryId paramDictionaryId) {
        throw null;
    }

    @Override
    public void addListener(FilterListener filterListener) {
        throw null;
    }

    @Override
    public void removeListener(FilterListener filterListener) {
        throw null;
    }
}
