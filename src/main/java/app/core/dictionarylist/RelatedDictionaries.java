package app.core.dictionarylist;

/**
 * Dictionaries that the application recommends next to the selected one (configured by the application)
 */
public interface RelatedDictionaries
{
}
