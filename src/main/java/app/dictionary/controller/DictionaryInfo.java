/*
 * One entry in DictionaryController's list: a dictionary id, null for the base entry, and its
 * direction collection, which may be null when no directions are known.
 */
package app.dictionary.controller;

import com.galmefen.dictionary_manager.Dictionary;

import app.dictionary.manager.PictureProvider;
import app.utils.text.Dictionary2;

import java.util.Collection;

public class DictionaryInfo {
    public final Dictionary.DictionaryId dictionaryId;
    public final Collection<DictionaryDirection> directions;

    public DictionaryInfo(Dictionary.DictionaryId dictionaryId, Dictionary2 dictionary, PictureProvider picture, Collection<DictionaryDirection> directions) {
        this.dictionaryId = dictionaryId;
        this.directions = directions;
    }
}
