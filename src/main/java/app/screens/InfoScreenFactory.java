/*
 * Abstract factory whose nested builder collects an info screen's inputs: a context, a title,
 * settings, a page template factory, a launcher activity class with two icons, feature flags,
 * dialogs, an analytics tracker, a sound player and a dictionary manager. Each with-method and
 * registerDictionaryManager returns the builder, so calls chain until build.
 */
package app.screens;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import app.hint.AnalyticsTracker;
import app.audio.SoundPlayer;
import app.dictionary.manager.DictionaryManager2;
import app.search.FeatureFlags;
import app.dialog.DialogFactory;
import app.settings.SettingsManager2;

public abstract class InfoScreenFactory
{
    
    public interface InfoScreenBuilder
    {
        InfoScreenBuilder withContext(Context context);
        InfoScreenBuilder withTitle(String title);
        InfoScreenBuilder withSettings(SettingsManager2 settings);
        InfoScreenBuilder withPageTemplate(ScreenFactory pageTemplate);
        /**
         * The launcher is given as an Activity subclass, with the icon passed as an int and the
         * exit icon as a Bitmap.
         */
        InfoScreenBuilder withLauncher(Class<? extends Activity> aboutLauncher, int icon, Bitmap exitIcon);
        InfoScreenBuilder withFeatureFlags(FeatureFlags flags);
        InfoScreenBuilder withDialogs(DialogFactory dialogs);
        InfoScreenBuilder withParams(AnalyticsTracker analyticsParams);
        InfoScreenBuilder withOptions(SoundPlayer soundOptions);
        InfoScreenBuilder registerDictionaryManager(DictionaryManager2 dictionaryManager2);


        InfoScreenFactory build();
    }
    
}
