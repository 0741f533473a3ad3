/*
 * Builds its string map from a SoundWordsMap; construction succeeds only when the instance is a
 * DictionaryManager3.
 */
package app.dictionary.manager;

import android.content.Context;

import java.util.Map;

public abstract class PrcNameSource implements UiCallbacks {

    public final Map<String, String> strings;

    public PrcNameSource(Context context) {
        this.strings = new SoundWordsMap(((DictionaryManager3) this), context);
    }

}
