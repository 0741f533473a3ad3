/*
 * Callback for a loaded collection of directions, plus integer progress and status updates.
 */
package app.dictionary.controller.listener;

import java.util.Collection;

import app.dictionary.controller.DictionaryDirection;

public interface DictionaryListListener {
    void onDictionariesLoaded(Collection<DictionaryDirection> collection);

    void onProgressChanged(int i);

    void onStatusChanged(int i);
}
