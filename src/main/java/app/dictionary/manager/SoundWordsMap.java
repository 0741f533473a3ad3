/*
 * Maps two fixed string keys to localized sound-words labels, read from the given context when the
 * map is built.
 */
package app.dictionary.manager;

import android.content.Context;

import app.resources.StringIds;

import java.util.HashMap;

public class SoundWordsMap extends HashMap<String, String> {
  public final Context context;

  public SoundWordsMap(DictionaryManager3 dm, Context context) {

    this.context = context;
    // The British label is stored under the first key and the American label under the second.
    String someString = "5618";
    this.put(someString, this.context.getString(StringIds.dictionary_manager_ui_british_sound_words));

    someString = "5619";
    this.put(someString, this.context.getString(StringIds.dictionary_manager_ui_american_sound_words));

  }
}
