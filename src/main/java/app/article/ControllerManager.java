/*
 * Keeps a registry of controller entries keyed by string ID, each holding a lazily created article
 * controller, target classes and a launch flag. getController builds the controller on first use,
 * choosing its class by ID. When the locale's language has changed since the last call, it calls
 * onLanguageChanged instead. openController and dispatchEvent both make sure the controller exists
 * and pass it the article item, but only openController starts an activity. A font scale clamped
 * to the settings range is given to newly built controllers and announced to ControllerCallback
 * listeners, including changes that arrive through onSettingsChanged. The ColorTheme-named methods
 * delegate to these operations.
 */
package app.article;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.hint.AnalyticsTracker;
import app.audio.SoundPlayer;
import app.auth.LoginController;
import app.dialog.DialogFactory;
import app.dictionary.manager.DictionaryManager2;
import app.favorites.FavoritesManager;
import app.history.HistoryDataSource;
import app.settings.SettingsListener;
import app.settings.SettingsManager2;
import app.splash.SplashScreenMarker;
import app.dictionary.data.text.ArticleText;
import app.paging.DataSource;
import app.paging.LimitedCursor;
import com.galmefen.settings_manager.ApplicationSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class ControllerManager extends ColorTheme implements SettingsListener
{

    /**
     * setFontScale notifies only the entries that are ControllerCallback instances.
     */
    public List<Listener> listeners = new ArrayList<>();

    // Global settings and components
    public LoginController licenseManager = null;
    /**
     * These shared services are passed unchanged to every controller constructor. A controller
     * built before they are assigned receives the null values.
     */
    public DictionaryManager2 dictionaryManager = null;
    public SoundPlayer dataSource = null;
    public FavoritesManager favoritesManager = null;
    public HistoryDataSource historyManager = null;
    public SettingsManager2 settingsManager = null;
    public SplashScreenMarker splashScreenManager = null;
    public DialogFactory engine = null;
    public AnalyticsTracker billing = null;

    public static class LanguageKey
    {
        public String language;
    }

    /**
     * One registry record per controller ID, created by getOrCreateEntry.
     */
    public static class ControllerEntry
    {
        /**
         * Used as an Intent target by openController only when it is an Activity subclass.
         */
        public Class fragmentClass = null;
        /**
         * The first non-null value in ID order is what getActivityClass returns.
         */
        public Class<Activity> activityClass = null;
        /**
         * Started by openController only when fragmentClass is null.
         */
        public Class<Activity> fallbackActivity = null;
        /**
         * Filled lazily by getController.
         */
        public ArticlePresenter2 controller = null;
        /**
         * pauseController removes this presenter as a listener of its own entry list.
         */
        public DictionaryPresenter presenter = null;
        public RecorderContract loader = null;
        public String languageCode = null;             // The language that is used to create the controller.
        /**
         * Only the fragmentClass path of openController sets this; starting the fallback activity
         * leaves it false.
         */
        public boolean launched = false;              // Whether the activity has been started.
    }

    /**
     * A TreeMap keeps the IDs in natural string order, which decides which entry getActivityClass
     * finds first.
     */
    public final Map<String, ControllerEntry> controllersById = new TreeMap<>();

    public DictionaryStack controllerRegistry = new DictionaryStack();

    public LimitedCursor<DataSource<ArticleItem, ArticleText>, Boolean> flags = new LimitedCursor<>(null, true, false, false);

    public LanguageKey lastLanguage = new LanguageKey();

    /**
     * Kept between minFontScale and maxFontScale by setFontScale and copied into most newly
     * created controllers.
     */
    public float fontScale = ApplicationSettings.defaultFontScale;

    /**
     * Marks the controller's activity as not started and pauses the presenter's source.
     */
    @Override
    public void pauseController(String controllerId)
    {
        // Unknown IDs are ignored.
        final ControllerEntry c = controllersById.get(controllerId);
        if (c == null)
        {
            return;
        }

        // Lets the next openController start the activity again.
        c.launched = false;

        if (c.presenter != null)
        {
            ((DictionaryPresenter) c.presenter).entryList.removeListener(c.presenter);
        }
    }

    /**
     * Returns the controller with the given ID, creating it when needed.
     */
    @Override
    public ArticlePresenter2 getController(String id)
    {
        final String ctrlId = id;
        // Registers the ID if needed, so any string gets an entry and a controller, and
        // dispatchEvent accepts the ID afterwards.
        ControllerEntry c = getOrCreateEntry(ctrlId);
        // The language is read on every call and stored at the end, so onLanguageChanged fires
        // once for each change and never on first creation.
        final String currentLang = Locale.getDefault().getLanguage();
        if (c.controller == null)
        {
            ArticlePresenter ctrl;

            if ("BILINGUAL_SQLITE_CONTROLLER".equals(ctrlId) ||
                    "BILINGUAL_SQLITE_CONTROLLER_ID_ADDITIONAL_INFO".equals(ctrlId) ||
                    "BILINGUAL_SQLITE_CONTROLLER_ID_SHARE".equals(ctrlId) ||
                    "BILINGUAL_SQLITE_CONTROLLER_ID_PRACTICE_PRONUNCIATION".equals(ctrlId) ||
                    "ODAPI".equals(ctrlId) ||
                    "BILINGUAL_SQLITE_CONTROLLER_ID_QUIZ".equals(ctrlId))
            {
                ctrl = new BilingualSqliteController(this, ctrlId, licenseManager, dictionaryManager, dataSource, favoritesManager, historyManager, settingsManager, engine, billing);
                // attach runs before the font scale is set on the new controller.
                ArticlePresenter.attach(ctrl);
                // Initialize the controller's font scale.
                ctrl.mCurrentTranslation.scale = fontScale;
            }
            else if ("OALD_CONTROLLER".equals(ctrlId) ||
                    "OALD_ADDITIONAL_INFO".equals(ctrlId) ||
                    "OALD_SHARE_AND_API".equals(ctrlId) ||
                    "CONTROLLER_ID_PRACTICE_PRONUNCIATION".equals(ctrlId) ||
                    "OALD_CONTROLLER_ID_WORD_OF_THE_DAY".equals(ctrlId) ||
                    "OALD_CONTROLLER_ID_QUIZ".equals(ctrlId) )
            {
                ctrl = new OaldSearchController(this, ctrlId, licenseManager, dictionaryManager, dataSource, favoritesManager, historyManager, settingsManager, engine, billing);
                ArticlePresenter.attach(ctrl);
                // Initialize the controller's font scale.
                ctrl.mCurrentTranslation.scale = fontScale;
            }
            else if ("BILINGUAL_CONTROLLER".equals(ctrlId) ||
                    "BILINGUAL_CONTROLLER_ID_ADDITIONAL_INFO".equals(ctrlId) ||
                    "BILINGUAL_CONTROLLER_ID_SHARE".equals(ctrlId) ||
                    "BILINGUAL_CONTROLLER_ID_PRACTICE_PRONUNCIATION".equals(ctrlId) ||
                    "BILINGUAL_CONTROLLER_ID_QUIZ".equals(ctrlId) )
            {
                ctrl = new BilingualControllerImpl(this, ctrlId, licenseManager, dictionaryManager, dataSource, favoritesManager, historyManager, settingsManager, engine, billing);
                ArticlePresenter.attach(ctrl);
                // Initialize the controller's font scale.
                ctrl.mCurrentTranslation.scale = fontScale;
            }
            else if ("QUIZ_ARTICLE_CONTROLLER_ID".equals(ctrlId))
            {
                // The quiz article controller is the only one that does not receive the current
                // font scale.
                ctrl = new FreeArticleController(this, ctrlId, licenseManager, dictionaryManager, dataSource, favoritesManager, historyManager, settingsManager, engine, billing);
                ArticlePresenter.attach(ctrl);
            }
            else
            {
                // Any ID not listed above gets a CrossRefArticleController.
                ctrl = new CrossRefArticleController(this, ctrlId, licenseManager, dictionaryManager, dataSource, favoritesManager, historyManager, settingsManager, engine, billing);
                ArticlePresenter.attach(ctrl);
                // Initialize the controller's font scale.
                ctrl.mCurrentTranslation.scale = fontScale;
            }
            // Remember the controller in its entry.
            c.controller = ctrl;
        }
        else if (!TextUtils.equals(currentLang, c.languageCode))
        {
            // The model was created for another language.
            c.controller.onLanguageChanged();
        }
        c.languageCode = currentLang;
        return c.controller;
    }

    /**
     * Sets the font scale of the articles, clamped to the allowed range.
     */
    @Override
    public void setFontScale(float scale)
    {
        // A value below minFontScale becomes minFontScale and one above maxFontScale becomes
        // maxFontScale.
        final float newScale = Math.min(ApplicationSettings.maxFontScale, Math.max(ApplicationSettings.minFontScale, scale));
        // Listeners fire only on an actual change. Controllers that already exist are not updated
        // here.
        if (fontScale != newScale)
        {
            fontScale = newScale;

            // Notify the listeners that handle font scale changes.
            for (final Listener l : listeners)
            {
                if (l instanceof ControllerCallback)
                {
                    ((ControllerCallback) l).onDataChanged();
                }
            }
        }
    }

    /**
     * Passes a list item to the controller with the given ID.
     *
     * @return {@code true} if a controller received the item.
     */
    @Override
    public boolean dispatchEvent(final ArticleItem item, final ListMode mode, final String controllerId, final Context context)
    {
        // The lookup comes before getController, so unlike getController this rejects IDs that
        // were never registered.
        final ControllerEntry c = controllersById.get(controllerId);
        if (c != null)
        {
            // Creates the controller or brings it up to the current language before the item is
            // shown.
            getController(controllerId);
            if (c.controller != null)
            {
                c.controller.showArticle(item, mode);
                return true;
            }
        }

        return false;
    }

    /**
     * Opens the controller with the given ID, starting its activity if needed.
     *
     * @return {@code true} if the controller ID is registered.
     */
    @Override
    public boolean openController(final ArticleItem item, final ListMode mode, final String controllerId, final Context context)
    {
        boolean processingStarted = false;

        final ControllerEntry c = controllersById.get(controllerId);
        if (c != null)
        {
            getController(controllerId);
            if (c.fragmentClass != null)
            {
                // The launched flag stops the activity from being started again until
                // pauseController clears it.
                if (!c.launched && Activity.class.isAssignableFrom(c.fragmentClass))
                {
                    // To bring the activity to the top.
                    final Intent article = new Intent(context, c.fragmentClass);
                    // The started activity receives the controller ID under "CONTROLLER_ID".
                    article.putExtra("CONTROLLER_ID", controllerId);
                    context.startActivity(article);
                    c.launched = true;
                }
            }
            else
            {
                // The fallback activity is started on every call, because this path never sets
                // launched.
                if (c.fallbackActivity != null && !c.launched && Activity.class.isAssignableFrom(c.fallbackActivity))
                {
                    final Intent article = new Intent(context, c.fallbackActivity);
                    article.putExtra("CONTROLLER_ID", controllerId);
                    context.startActivity(article);
                }
            }

            if (c.controller != null)
            {
                c.controller.showArticle(item, mode);
            }
            // Returns true for any registered ID, even when no activity was started.
            processingStarted = true;
        }
        return processingStarted;
    }

    @Override
    public void onSettingsChanged(ApplicationSettings settings)
    {
        // A settings value outside the range still reaches setFontScale each time, but listeners
        // fire only if the clamped value differs.
        if (this.fontScale != settings.getFontScale())
        {
            setFontScale(settings.getFontScale());
        }
    }

    /**
     * Returns the first registered activity class, if any.
     */
    @Override
    public Class<Activity> getActivityClass()
    {
        Class<Activity> retActivityClass = null;
        // Iterates in ID order and stops at the first entry with an activity class. Returns null
        // when none has one.
        for (Map.Entry<String, ControllerEntry> oneEntry : controllersById.entrySet())
        {
            final ControllerEntry e = oneEntry.getValue();
            if (e.activityClass != null)
            {
                retActivityClass = e.activityClass;
                break;
            }
        }
        return retActivityClass;
    }

    @Override
    public boolean openControllerById(final ArticleItem item, final String controllerId, final Context context)
    {
        // Opens with no list mode.
        return openController(item, null, controllerId, context);
    }

    // ColorTheme under its own names: the same operations as above
    @Override
    public ArticlePresenter createController(String id)
    {
        // The cast relies on getController building an ArticlePresenter subclass in every branch.
        return (ArticlePresenter) getController(id);
    }

    @Override
    public boolean openArticle(ArticleItem item, ListMode mode, String controllerId, Context context)
    {
        return openController(item, mode, controllerId, context);
    }

    @Override
    public boolean openInPopup(ArticleItem item, ListMode mode, String controllerId, Context context)
    {
        // Shows the item in the controller without starting any activity.
        return dispatchEvent(item, mode, controllerId, context);
    }

    @Override
    public boolean openLink(ArticleItem item, String controllerId, Context context)
    {
        return openControllerById(item, controllerId, context);
    }

    @Override
    public void setSearchQuery(String controllerId)
    {
        // Only pauses the controller; no query is kept.
        pauseController(controllerId);
    }

    @Override
    public void setTextScale(float scale)
    {
        setFontScale(scale);
    }

    /**
     * Returns the entry for the controller ID, creating a new one if it is not registered.
     */
    public final ControllerEntry getOrCreateEntry(final String id)
    {
        // Adds an empty entry on first lookup, so repeated calls for the same ID return the same
        // entry.
        ControllerEntry entry = controllersById.get(id);
        if (entry == null)
        {
            entry = new ControllerEntry();
            controllersById.put(id, entry);
        }

        return entry;
    }
}
