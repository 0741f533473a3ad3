package app.about;

import app.utils.text.Dictionary2;

/**
 * Holds one language for an item in a dictionary language list.
 */
public class DictionaryLanguageItem {
    public Dictionary2 language;
}
