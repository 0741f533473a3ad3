/*
 * Declares the word-of-the-day controller only through its builder. Its chained methods supply the
 * storage, context, settings, engine, screen opener, learning manager, dictionary manager, file
 * provider authority, offline manager and notification parameters, and then build() creates the
 * controller.
 */
package app.core.wotd;

import android.content.Context;
import android.graphics.Bitmap;

import app.audio.SoundPlayer;
import app.core.dictionary.DictionaryManager;
import app.dialog.DialogFactory;
import app.hint.AnalyticsTracker;
import app.search.FeatureFlags;
import app.settings.SettingsManager2;

/**
 * Word of the day (not part of this application: AppConfig has no builder for it)
 */
public interface WotDController
{
    interface Builder
    {
        Builder setStorage(WotDStorage storage);

        Builder setContext(Context context);

        Builder setSettingsManager(SettingsManager2 settingsManager);

        Builder setEngine(DialogFactory engine);

        Builder setScreenOpener(FeatureFlags screenOpener);

        Builder setLearningManager(SoundPlayer learningManager);

        Builder registerDictionaryManager(DictionaryManager dictionaryManager);

        Builder setFileProviderAuthority(String authority);

        Builder setOfflineManager(AnalyticsTracker offlineManager);

        /**
         * Takes three notification inputs in one call: the activity class, the small icon as an
         * int and the large icon as a bitmap.
         */
        Builder setNotificationParams(Class<?> activityClass, int smallIcon, Bitmap largeIcon);

        WotDController build();
    }
}
