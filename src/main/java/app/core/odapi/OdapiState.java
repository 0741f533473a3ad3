package app.core.odapi;

import android.app.Activity;
import android.content.Context;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryAndDirection;

import app.article.ColorTheme;
import app.core.search.ArticleSearcher;
import app.dialog.DialogFactory;
import app.dictionary.manager.DictionaryManager2;
import app.dictionary.manager.DictionaryManagerImpl;
import app.engine.ResourceProvider;
import app.splash.SplashScreenManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * State of the Open Dictionary API, set by the application's start: the dictionary manager (the selected dictionary and
 * direction, and the engine that looks the words up), the controller manager that opens the articles and the activity
 * that shows them
 */
public class OdapiState
{
    public static ColorTheme colorTheme;
    public static Class<? extends Activity> activityClass;
    public static DictionaryManager2 dictionaryManager;
    /** looks a word up through the engine of the dictionary manager */
    public static final ArticleSearcher searcher = (dictionaryId, direction, word) ->
            ((DialogFactory) ((DictionaryManagerImpl) dictionaryManager).engine).find(dictionaryId, direction.mLanguageFrom, word, null);
    public static ResourceProvider resourcesProvider;
    public static SplashScreenManager splashScreenManager;
    /** the application's context, once the service runs */
    public static Context context;

    public static void init(Context context)
    {
        OdapiState.context = context.getApplicationContext();
    }

    /** the selected dictionary and direction (null when none) */
    public static DictionaryAndDirection getDirection()
    {
        return dictionaryManager != null ? dictionaryManager.getCurrentDirection() : null;
    }

    /** the directions of the dictionaries of the dictionary manager */
    public static Collection<DictionaryAndDirection> getDirections()
    {
        List<DictionaryAndDirection> directions = new ArrayList<>();
        if (dictionaryManager != null)
        {
            for (Dictionary dictionary : dictionaryManager.getDictionaries())
            {
                for (Dictionary.Direction direction : dictionary.directions)
                {
                    directions.add(new DictionaryAndDirection(dictionary.id, direction));
                }
            }
        }
        return directions;
    }
}
