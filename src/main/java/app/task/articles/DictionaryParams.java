/*
 * Carries the dictionary to read articles from; the loader returns empty groups for null.
 */
package app.task.articles;

import app.dictionary.manager.DictionaryInfo;

public class DictionaryParams {
    public final DictionaryInfo dictionary;

    public DictionaryParams(DictionaryInfo dictionary) {
        this.dictionary = dictionary;
    }
}
