/*
 * Groups what an info screen is configured with: a dictionary manager, resources, a navigator, a
 * screen name, a theme, a title, and about, help and main intents. It also holds a map of
 * InfoSource providers keyed by string. Every field is assigned in the constructor or its
 * initializer, and nothing here reads them.
 */
package app.info2;

import android.content.Intent;

import app.about.AboutController;
import app.article.ColorTheme;
import app.core.information.InformationManager;
import app.dictionary.manager.DictionaryManager2;
import app.engine.ResourceProvider;

import java.util.HashMap;
import java.util.Map;

public class InfoScreenConfig extends InformationManager
{
    public final DictionaryManager2      dictionaryManager;
    public final ResourceProvider          resources;
    public final AboutController           navigator;
    public final String                    screenName;
    public final ColorTheme                colorTheme;
    public final String                    title;
    public final Intent                    aboutIntent;
    public final Intent                    helpIntent;
    
    /**
     * Starts empty, with no providers registered by the constructor.
     */
    public Map<String, InfoSource> providers = new HashMap<>();

    /**
     * Not final, unlike the other constructor-set fields, so the main intent can be replaced after
     * construction.
     */
    public Intent mainIntent;

    public InfoScreenConfig(
            final DictionaryManager2 dictionaryManager2,
            final ResourceProvider adapter,
            final AboutController navigator,
            final String screenName,
            final ColorTheme colorTheme,
            final String title,
            final Intent aboutIntent,
            final Intent helpIntent,
            final Intent mainIntent)
    {
        this.dictionaryManager = dictionaryManager2;
        // The parameter named adapter becomes the resources field.
        this.resources = adapter;
        this.navigator = navigator;
        this.screenName = screenName;
        this.colorTheme = colorTheme;
        this.title = title;
        this.aboutIntent = aboutIntent;
        this.helpIntent = helpIntent;
        this.mainIntent = mainIntent;
    }
}
