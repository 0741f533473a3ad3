/*
 * Callback contract for dictionary list rows: action requests carry the component and its
 * dictionary, and the default download routes to onDeleteRequested.
 */
package app.dictionary.manager;

import com.galmefen.dictionary_manager.Dictionary;

import app.dictionary.manager.component.DictionaryComponent;

public interface DictionaryActionListener {
    void onActionRequested(DictionaryComponent component, Dictionary dictionary);
    void onDeleteRequested(Dictionary dictionary);

    /** asks to delete the dictionary's downloaded files */
    default void download(Dictionary dictionary) {
        onDeleteRequested(dictionary);
    }
}
