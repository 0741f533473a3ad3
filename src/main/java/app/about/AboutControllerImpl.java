/*
 * Keeps a map from string ids to registered entries, launches the matching activity for an id, and
 * looks up loaded dictionaries by id. The activity started by launchAbout receives the id as an
 * extra, so it can find the same entry again through this map.
 */
package app.about;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galmefen.dictionary_manager.Dictionary;

import app.dictionary.manager.DictionaryManager2;
import app.engine.DictionaryEngine;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AboutControllerImpl extends AboutController {
    /**
     * Entry registered under an id and the activity that shows it.
     */
    public static class EntryInfo {
        public AboutEntry entry;
        public Class<? extends Activity> activityClass;

        public EntryInfo() {
        }

        public EntryInfo(AboutEntry entry) {
            this.entry = entry;
        }
    }

    public final DictionaryManager2 dictionaryManager;
    public final DictionaryEngine engine;
    /**
     * Ids map to their EntryInfo; a missing id makes launchAbout return false.
     */
    public Map<String, EntryInfo> entries = new HashMap<>();

    public AboutControllerImpl(DictionaryManager2 dictionaryManager, DictionaryEngine engine) {
        this.dictionaryManager = dictionaryManager;
        this.engine = engine;
    }

    @Override
    public boolean launchAbout(Context context, String id, Dictionary.DictionaryId dictionaryId) {
        boolean ok = false;
        EntryInfo entryInfo = entries.get(id);
        if (entryInfo != null) {
            ok = true;
            if (entryInfo.entry == null) {
                entryInfo.entry = new ControllerEntry(this);
            }
            ((ControllerEntry) entryInfo.entry).dictionaryId = dictionaryId;

            if (entryInfo.activityClass != null) {
                if (Activity.class.isAssignableFrom(entryInfo.activityClass)) {
                    Intent intent = new Intent(context, entryInfo.activityClass);
                    intent.putExtra(AboutController.CONTROLLER_ID_EXTRA, id);
                    context.startActivity(intent);
                }
            }
        }
        return ok;
    }


    @Override
    public Dictionary getDictionary(Dictionary.DictionaryId dictionaryId) {
        Dictionary retval = null;
        if (!dictionaryManager.isLoading()) {
            Iterator<Dictionary> iterator = dictionaryManager.getDictionaries().iterator();
            while (iterator.hasNext()) {
                Dictionary dictionary = iterator.next();
                if (dictionary.id.equals(dictionaryId)) {
                    retval = dictionary;
                    break;
                }
            }
        }
        return retval;
    }
}
