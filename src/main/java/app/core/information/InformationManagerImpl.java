package app.core.information;

import android.content.Intent;

import app.about.AboutController;
import app.article.ColorTheme;
import app.dictionary.manager.DictionaryManager2;
import app.engine.ResourceProvider;
import app.info2.InfoScreenConfig;

/**
 * The information manager of the application: the information items of the navigation and what they open.
 */
public class InformationManagerImpl extends InfoScreenConfig {
    public InformationManagerImpl(DictionaryManager2 dictionaryManager, ResourceProvider resources, AboutController navigator,
                                  String screenName, ColorTheme colorTheme, String title, Intent aboutIntent,
                                  Intent helpIntent, Intent mainIntent) {
        super(dictionaryManager, resources, navigator, screenName, colorTheme, title, aboutIntent, helpIntent, mainIntent);
    }
}
