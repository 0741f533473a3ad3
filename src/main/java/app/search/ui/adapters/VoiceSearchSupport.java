/*
 * Static entry points the search screen uses for voice search; each passes its arguments unchanged
 * to the helper's language detection or voice search start.
 */
package app.search.ui.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Voice search as the search screen starts it.
 */
public class VoiceSearchSupport extends VoiceSearchHelper {

    public static void init(Context context) {
        detectLanguages(context);
    }

    public static void startVoiceRecognition(Fragment fragment, int languageFrom, int requestCode) {
        startVoiceSearch(fragment, languageFrom, requestCode);
    }
}
