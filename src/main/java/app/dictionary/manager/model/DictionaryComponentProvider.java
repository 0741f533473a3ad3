package app.dictionary.manager.model;

/**
 * The dictionary manager's name of {@link app.download.DictionaryComponentProvider}
 */
public interface DictionaryComponentProvider extends app.download.DictionaryComponentProvider
{
}
