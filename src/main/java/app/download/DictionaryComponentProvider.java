package app.download;

/**
 * Supplies the download notifications with the helpers to describe components (see DictionaryComponentHolder)
 */
public interface DictionaryComponentProvider
{
}
