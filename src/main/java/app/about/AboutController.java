package app.about;

import android.content.Context;

import com.galmefen.dictionary_manager.Dictionary;

public abstract class AboutController {

    /**
     * Key of intent extra parameter that passes controller id.
     * For internal use.
     */
    public static final String CONTROLLER_ID_EXTRA = AboutController.class.getCanonicalName() + ".EXTRA_CONTROLLER_ID";

    /**
     * Initializes an activity to display  "About" window.
     *
     * @param context - activity context in which the Activity will be launched.
     * @param id - of the Entry that should be used
     * @return Returns true if initialization ok else false
     */
    public abstract boolean launchAbout(Context context, String id, Dictionary.DictionaryId dictionaryId);

    /**
     * @return dictionary with the given id, or null
     */
    public abstract Dictionary getDictionary(Dictionary.DictionaryId dictionaryId);
}
