package app.search.ui.adapters;

import android.content.Context;

import d.n.d.q;

/**
 * Voice search as the search screen starts it.
 */
public class VoiceSearchSupport extends VoiceSearchHelper {

    public static void init(Context context) {
        detectLanguages(context);
    }

    public static void startVoiceRecognition(q fragment, int languageFrom, int requestCode) {
        startVoiceSearch(fragment, languageFrom, requestCode);
    }
}
