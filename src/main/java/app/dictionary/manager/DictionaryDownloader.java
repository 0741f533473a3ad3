/*
 * Checks whether a component's files are downloaded and deletes a dictionary given one of its
 * components.
 */
package app.dictionary.manager;

import app.dictionary.manager.component.DictionaryComponent;

/**
 * Downloads and installs component files
 */
public interface DictionaryDownloader
{
    boolean isDownloaded(DictionaryComponent component);

    void deleteDictionary(DictionaryComponent component);
}
