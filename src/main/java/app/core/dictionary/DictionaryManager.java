package app.core.dictionary;

import app.dictionary.manager.DictionaryController;
import app.dictionary.manager.DictionaryManager2;

/**
 * The dictionary manager as the application's start wires it (the core API is {@link DictionaryManager2})
 */
public interface DictionaryManager extends DictionaryController
{
}
