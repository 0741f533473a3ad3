package app.core.flashcards;

import android.content.Context;

import app.core.dictionary.DictionaryManager;
import app.core.impl.DictionaryResourcesProvider;

/**
 * Storage of the flash cards (not part of this application)
 */
public interface CardsStorage
{
    interface Builder
    {
        Builder setContext(Context context);

        Builder setResourcesProvider(DictionaryResourcesProvider resourcesProvider);

        Builder registerDictionaryManager(DictionaryManager dictionaryManager);

        CardsStorage build();
    }
}
