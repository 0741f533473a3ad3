/*
 * Detects whether a speech recognizer is installed, builds a shared static map from language codes
 * to recognizer locale tags, and launches voice search for a dictionary's language.
 * detectLanguages seeds the map with English, then sends an ordered broadcast whose reply is
 * posted to LanguageHandler, which rebuilds the map from the supported-language list.
 * startVoiceSearch reads the map and uses "en-US" while it holds one entry or fewer.
 */
package app.search.ui.adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;

import androidx.fragment.app.Fragment;

import app.core.dictionary.Language;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VoiceSearchHelper {
  public static boolean hasRecognizer;
  public static HashMap<String, String> languageMap = new HashMap<>(); // languages code map, key - language code, value - language code to use in VoiceSearch
  public static LanguageHandler langHandler;

  public static void detectLanguages(Context context) {

    if (context == null) {
      return;
    }
    // An empty result means no activity handles speech recognition, so the map and handler are
    // left untouched.
    List<ResolveInfo> listInfos = context.getApplicationContext().getPackageManager().queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
    hasRecognizer = !listInfos.isEmpty();

    if (!hasRecognizer) {
      return;
    }

    //always support English
    languageMap.put("en", "en-AU");

    // The handler must exist before the broadcast is sent, because the receiver posts the language
    // list to it.
    langHandler = new LanguageHandler();
    Intent detailsIntent = new Intent(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS);
    detailsIntent.setPackage("com.google.android.googlequicksearchbox");

    context.sendOrderedBroadcast(detailsIntent, null, new BroadcastReceiver() {

      @Override
      public void onReceive(Context context, Intent intent) {

        // Null extras mean no receiver supplied a result, so nothing is posted and the
        // English-only map remains.
        Bundle results = getResultExtras(false);
        if (results != null) {
          ArrayList<String> langList = results.getStringArrayList(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES);
          Message message = langHandler.obtainMessage();
          message.getData().clear();
          message.getData().putStringArrayList("lang", langList);
          langHandler.sendMessage(message);
        }

      }
    }, null, Activity.RESULT_OK, null, null);
  }

  public static void startVoiceSearch(final Fragment fragment, int dicId, int code) {

    Language language = Language.fromId(dicId);

    Intent talkIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

    talkIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
    talkIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);

    // A language missing from a larger map yields a null extra.
    talkIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, languageMap.size() > 1 ? languageMap.get(language.code) : "en-US");

    try {
      // If no recognizer activity is found, the request is silently dropped.
      fragment.startActivityForResult(talkIntent, code);
    } catch (ActivityNotFoundException ignored) {
    }
  }

  public static class LanguageHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {

      super.handleMessage(msg);

      Bundle b = msg.getData();

      if (b != null && b.getStringArrayList("lang") != null) {
        // The rebuilt map drops the seeded English entry unless the list contains an "en" tag. For
        // example, "de-DE" splits to "de" and is stored as-is, while "cmn-Hans-CN" is stored under
        // "zh"; only the first tag for each prefix is kept.
        languageMap = new HashMap<>(); // clear first
        ArrayList<String> langs = b.getStringArrayList("lang");
        for (String s : langs) {

          String lang = s.split("-")[0];
          if (lang != null && !languageMap.containsKey(lang)) {
            if (lang.length() == 2) {
              languageMap.put(lang, s);
            } else if (lang.equals("cmn") || lang.equals("yue")) {  // both Chinese codes map to "zh"; the first one found is kept
              if (!languageMap.containsKey("zh")) {
                languageMap.put("zh", s);
              }
            }
          }

        }
      }
    }

  }

}
