/*
 * Pairs a catalogue component with the dictionary it belongs to, so the download can start once
 * the user has picked a storage; both fields are fixed at construction.
 */
package app.dictionary.manager.download;

import com.galmefen.dictionary_manager.Dictionary;

import app.dictionary.manager.component.DictionaryComponent;

/**
 * A download waiting for the user's choice of storage
 */
public final class DownloadRequest
{
    public final DictionaryComponent component;
    public final Dictionary.DictionaryId dictionaryId;

    public DownloadRequest(DictionaryComponent component, Dictionary.DictionaryId dictionaryId)
    {
        this.component = component;
        this.dictionaryId = dictionaryId;
    }
}
