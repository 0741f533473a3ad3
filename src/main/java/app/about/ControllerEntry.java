/*
 * About entry tied to a controller and to the dictionary id last passed to launchAbout.
 */
package app.about;

import com.galmefen.dictionary_manager.Dictionary;

public class ControllerEntry extends AboutEntry {
    public final AboutController controller;

    public Dictionary.DictionaryId dictionaryId;

    public ControllerEntry(AboutController controller) {
        this.controller = controller;
    }
}
