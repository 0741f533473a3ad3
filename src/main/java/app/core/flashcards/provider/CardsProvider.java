package app.core.flashcards.provider;

import android.content.Context;

import app.core.dictionary.DictionaryManager;
import app.settings.SettingsManager2;

/**
 * Source of the flash cards (not part of this application)
 */
public interface CardsProvider
{
    interface Builder
    {
        Builder setContext(Context context);

        Builder registerDictionaryManager(DictionaryManager dictionaryManager);

        Builder setSettingsManager(SettingsManager2 settingsManager);

        CardsProvider build();
    }
}
