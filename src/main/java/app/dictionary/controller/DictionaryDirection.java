/*
 * Value holder for a source and target language number, compared field by field in
 * DictionaryController.selectDictionary.
 */
package app.dictionary.controller;

import app.dictionary.manager.PictureProvider;

public class DictionaryDirection {
    public final int languageFrom;
    public final int languageTo;

    public DictionaryDirection(int languageFrom, int languageTo, PictureProvider picture) {
        this.languageFrom = languageFrom;
        this.languageTo = languageTo;
    }
}
