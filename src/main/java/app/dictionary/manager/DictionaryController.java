package app.dictionary.manager;

/**
 * The dictionary manager ({@link DictionaryManager2}) under the name the download code uses
 */
public interface DictionaryController extends DictionaryManager2
{
}
