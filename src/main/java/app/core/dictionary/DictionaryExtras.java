/*
 * Holds the string keys and action values that intents opening the main screen on a dictionary
 * share between sender and receiver. The private constructor keeps the class from being
 * instantiated.
 */
package app.core.dictionary;

/**
 * Extras of the intents that open the main screen on a dictionary
 */
public final class DictionaryExtras
{
    public static final String DICTIONARY_ID_EXTRA = "com.galmefen.dictionary_manager.DICTIONARY_ID_EXTRA";
    public static final String DIRECTION_EXTRA = "com.galmefen.dictionary_manager.DIRECTION_EXTRA";
    public static final String SEARCH_TEXT_EXTRA = "com.galmefen.dictionary_manager.SEARCH_TEXT_EXTRA";
    public static final String ACTION_EXTRA = "com.galmefen.dictionary_manager.ACTION_EXTRA";
    public static final String IS_INTENT_HANDLED_EXTRA = "com.galmefen.dictionary_manager.IS_INTENT_HANDLED_EXTRA";
    public static final String ACTION_OPEN_ARTICLE = "com.galmefen.dictionary_manager.ACTION_OPEN_ARTICLE";
    public static final String ACTION_DOWNLOAD = "com.galmefen.dictionary_manager.ACTION_DOWNLOAD";
    public static final String ACTION_SHOW_DICTIONARIES = "com.galmefen.dictionary_manager.ACTION_SHOW_DICTIONARIES";
    /**
     * Unlike every other key here, this one sits under the article manager's prefix rather than
     * the dictionary manager's.
     */
    public static final String EXTRA_FROM_ARTICLE = "com.galmefen.article_manager.EXTRA_FROM_ARTICLE";

    private DictionaryExtras()
    {
    }
}
