package app.init;

import android.content.Context;

import app.core.catalog.DictionariesInfo;
import app.settings.SettingsManager2;

/**
 * Loader of a catalogue from outside the application (not part of this application: AppConfig has no builder for it)
 */
public interface CatalogLoader
{
    interface Builder
    {
        Builder setContext(Context context);

        Builder setSettingsManager(SettingsManager2 settingsManager);

        Builder setDictionariesInfo(DictionariesInfo dictionariesInfo);

        CatalogLoader build();
    }
}
