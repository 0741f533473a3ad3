/*
 * Search listener that also reports a chosen list position and a chosen dictionary.
 */
package app.search.ui.adapters;

import com.galmefen.dictionary_manager.Dictionary;

public interface SelectionListener extends PreferenceEntry.SearchListener {

  void onPositionSelected(int selection);

  void onDictionarySelected(Dictionary.DictionaryId dictionaryId);

}
