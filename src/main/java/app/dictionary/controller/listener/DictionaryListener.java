/*
 * Presenter listener that DictionaryPresenter.notifyIndexChanged calls with the new direction
 * index; it also receives dictionary id changes.
 */
package app.dictionary.controller.listener;

import com.galmefen.dictionary_manager.Dictionary;

import app.dictionary.controller.BasePresenter;

public interface DictionaryListener extends BasePresenter.Listener {
    void onDirectionChanged(int i);

    void onDictionaryChanged(Dictionary.DictionaryId dictionaryId);
}
