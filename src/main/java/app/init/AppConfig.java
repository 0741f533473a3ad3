/*
 * Holds, as static fields, the parts the application is made of: the start activity, dictionary
 * defaults, licence checkers, settings, account, article, favourites, history, information, news,
 * quiz and analytics parts, and the screens, given as instances, classes or builders. Every field
 * is set once when the class is initialized, and the class cannot be instantiated. Several fields
 * are typed Object or raw Class, so the code that reads them has to cast or instantiate them
 * itself.
 */
package app.init;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.galmefen.about_manager.AboutActivityBilingual;
import com.galmefen.article_manager.AdditionalInfoActivityBilingual;
import com.galmefen.article_manager.AdditionalInfoActivityBilingualSqliteTablet;
import com.galmefen.article_manager.ArticleManagerActivityBilingual;
import com.galmefen.article_manager.ArticleManagerActivityTabletSqliteBilingual;
import com.galmefen.article_manager.PractisePronunciationActivityBilingual;
import com.galmefen.article_manager.ShareActivitySqliteBilingual;
import com.galmefen.article_manager.ShareActivitySqliteBilingualTablet;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryDescriptionActivity;
import com.galmefen.favorites_manager.BaseDBFavoritesManager;
import com.galmefen.favorites_manager.FavoritesActivityBilingual;
import com.galmefen.favorites_manager.migration.FavoritesOldSlovoedMigrationHelper;
import com.galmefen.history_manager.BaseDBHistoryManager;
import com.galmefen.history_manager.HistoryActivityBilingual;
import com.galmefen.history_manager.migration.HistoryOldSlovoedMigrationHelper;
import com.galmefen.news_manager.NewsItemActivity;
import com.galmefen.settings_manager.SettingsGeneralActivityBilingual;
import com.galmefen.splash_screen_manager.BaseLauncherActivity;
import com.galmefen.toolbar_manager.ParagonToolbarBilingual;

import app.activation.config.ActivationConfig;
import app.analytics.Analytics;
import app.article.BilingualArticleFragment;
import app.article.ControllerManager;
import app.audio.OnlineSoundPlayer;
import app.audio.PlayerBuilder;
import app.core.about.AboutConfig;
import app.core.account.AccountManagerFactory;
import app.core.analytics.AnalyticsImpl;
import app.core.information.InformationManagerFactory;
import app.article.ColorTheme;
import app.core.billing.api.BillingProvider;
import app.core.billing.impl.BillingProviderImpl;
import app.core.dictionary.ComponentResolverFactory;
import app.core.dictionary.DefaultDownloadNotificationInfo;
import app.core.dictionary.download.DownloadNotificationInfo;
import app.core.dictionarylist.RelatedDictionaries;
import app.core.flashcards.CardsStorage;
import app.core.flashcards.FlashcardsController;
import app.core.flashcards.provider.CardsProvider;
import app.core.freefeatures.FreeFeaturesChecker;
import app.core.hidden.HiddenDictionariesChecker;
import app.core.license.checkers.DemoFeatureCheckerFactory;
import app.core.license.checkers.ExceptionFeaturesCheckerFactory;
import app.core.manager.LanguageUtils;
import app.core.news.NewsManagerBuilder;
import app.core.news.NotificationIconProvider;
import app.core.quiz.QuizAchievements;
import app.core.quiz.QuizController;
import app.core.quiz.QuizStatistics;
import app.core.quiz.database.QuizDatabase;
import app.core.quiz.provider.QuizProvider;
import app.core.settings.SettingsDefaults;
import app.core.wotd.WotDController;
import app.core.wotd.WotDStorage;
import app.dictionary.manager.DescriptionFragment;
import app.dictionary.manager.DictionaryManagerFragmentBilingual;
import app.dictionary.manager.DownloadManagerFragment;
import app.dictionary.manager.UiCallbacks;
import app.favorites.FavoritesAddEntryDialog;
import app.favorites.FavoritesFragment;
import app.favorites.FavoritesHtmlBuilder;
import app.favorites.FavoritesMarker;
import app.favorites.FavoritesSorter2;
import app.hint.AnalyticsTracker;
import app.hint.DefaultHintStrings;
import app.hint.HintConfig;
import app.hint.HintBase;
import app.info2.InfoContract;
import app.history.HistoryFragment;
import app.history.TitledHtmlFormatter;
import app.history.migration.HistoryMigrator;
import app.history.migration.HistoryMigratorBase;
import app.license.activation.FeatureCollector;
import app.navigation.MarketIntentFactory;
import app.navigation.NavigationManager;
import app.search.ui.adapters.BilingualSearchFragment;
import app.search.ui.adapters.SelectionSearchFragment;
import app.settings.SettingsEditor;
import app.settings.SettingsFragment;
import app.settings.SettingsGeneralFragment;
import app.splash.SplashScreen;

import news.manager.BilingualNewsFragment;
import news.manager.NewsItemFragment;
import favorites.migration.FavoritesMigrator;
import favorites.migration.MigrationBase;

import news.manager.NewsManager;

/**
 * Configuration of the application: its screens, activities, managers and defaults, which AppInitializer puts together
 * (null: the application has no such part)
 */
public final class AppConfig
{
    // start and navigation
    public static final NavigationManager navigationManager = new NavigationManager();
    /**
     * Holds the launcher activity's class rather than an instance, so whoever reads it has to
     * start the activity by class.
     */
    public static final Class launchActivity = BaseLauncherActivity.class;
    /**
     * The toolbar is also given as a class, to be instantiated by whoever reads it.
     */
    public static final Class toolbarFactory = ParagonToolbarBilingual.class;
    /**
     * No splash screen factories, so readers have to accept a null array rather than an empty one.
     */
    public static final SplashScreen.Factory[] splashScreenFactories = null;

    // dictionaries
    public static final String[] primaryDictionaryIds = {"1000"};
    /**
     * The same id as the one entry of primaryDictionaryIds, so the default dictionary is a primary
     * one.
     */
    public static final Dictionary.DictionaryId defaultDictionaryId = new Dictionary.DictionaryId("1000");
    /**
     * Italian to English, from the language ids that LanguageUtils returns for the codes it and
     * en; the third argument is left null.
     */
    public static final Dictionary.Direction defaultDirection = new Dictionary.Direction(LanguageUtils.getLanguageId("it"), LanguageUtils.getLanguageId("en"), null);
    /**
     * A ComponentResolverFactory held under the UiCallbacks.Callback type.
     */
    public static final UiCallbacks.Callback componentResolverFactory = new ComponentResolverFactory();
    /**
     * No builder is given, so no outside catalogue loader is created from this configuration.
     */
    public static final CatalogLoader.Builder catalogLoaderBuilder = null;
    /**
     * No related dictionaries are listed.
     */
    public static final RelatedDictionaries relatedDictionaries = null;
    /**
     * Uses the default download notification information.
     */
    public static final DownloadNotificationInfo downloadNotificationInfo = new DefaultDownloadNotificationInfo();
    /**
     * One billing provider instance for the whole process.
     */
    public static final BillingProvider billingProvider = new BillingProviderImpl();

    // licences
    public static final Object freeFeaturesCheckerFactory = FreeFeaturesChecker.Companion;
    /**
     * Unlike the companion object above, this holds a class, so the two checker factories have to
     * be read differently.
     */
    public static final Object hiddenDictionariesCheckerFactory = HiddenDictionariesChecker.class;
    /**
     * No demo or exception feature checkers are configured.
     */
    public static final DemoFeatureCheckerFactory demoFeatureCheckerFactory = null;
    public static final ExceptionFeaturesCheckerFactory exceptionFeaturesCheckerFactory = null;
    // the store catalogue's licence source; the store's public key is the publisher's and is not here, so no purchase verifies
    public static final ActivationConfig catalogCheckerFactory = new FeatureCollector("");

    // settings
    public static final Class[] settingsStorages = {SettingsEditor.class};
    /**
     * Default values of the settings, as one instance created at class initialization.
     */
    public static final SettingsDefaults settingsDefaults = new SettingsDefaults();

    // account
    // the account: the sign-in page calls back com.oup.elt.dicts.italian.bilingual://signin.example/android/<package>/callback
    public static final Object accountManagerFactory = new AccountManagerFactory("com.oup.elt.dicts.italian.bilingual", "signin.example");
    /**
     * No account screens: the activity and the login, registration and profile dialogs are all
     * null.
     */
    public static final Class accountActivity = null;
    public static final DialogFragment loginFragment = null;
    public static final DialogFragment registrationFragment = null;
    public static final DialogFragment profileFragment = null;

    // articles
    public static final ColorTheme articleManager = new ControllerManager();
    /**
     * The same object as articleManager, cast back to its concrete type. It must stay declared
     * after articleManager, because static fields initialize in textual order and an earlier
     * declaration would read null.
     */
    public static final ControllerManager controllerManager = (ControllerManager) articleManager;
    /**
     * The article, share and information configurations each come as a pair of a main and an
     * alternative one, all created here with new and typed Object.
     */
    public static final Object articleConfig = new ArticleManagerActivityBilingual();
    public static final Object alternativeArticleConfig = new ArticleManagerActivityTabletSqliteBilingual();
    public static final Object shareConfig = new ShareActivitySqliteBilingual();
    public static final Object alternativeShareConfig = new ShareActivitySqliteBilingualTablet();
    public static final Object infoConfig = new AdditionalInfoActivityBilingual();
    public static final Object alternativeInfoConfig = new AdditionalInfoActivityBilingualSqliteTablet();
    /**
     * Activity classes started for pronunciation practice and additional information;
     * additionalActivity is the same class as infoConfig's instance.
     */
    public static final Class practicePronunciationActivity = PractisePronunciationActivityBilingual.class;
    public static final Class additionalActivity = AdditionalInfoActivityBilingual.class;
    /**
     * An OnlineSoundPlayer builder held under the PlayerBuilder.Builder type.
     */
    public static final PlayerBuilder.Builder learningStorageBuilder = new OnlineSoundPlayer.Builder();
    /**
     * Hint configuration held as an AnalyticsTracker listener; the next field is the HintBase that
     * HintManager's constructor takes as its strings.
     */
    public static final AnalyticsTracker.Listener offlineManagerBuilder = new HintConfig();
    public static final HintBase offlineStorage = new DefaultHintStrings();

    // favorites and history
    public static final Object favoritesManagerBuilder = new BaseDBFavoritesManager.FavoritesManagerFactory();
    /**
     * Two migration builders for favourites: the default migrator's and a migration helper's.
     */
    public static final MigrationBase.MigrationBuilder[] favoritesBackupProviderBuilders = {new FavoritesMigrator.DefaultBuilder(), new FavoritesOldSlovoedMigrationHelper.MigrationHelperBuilder()};
    /**
     * The favourites backup creator is given as a class rather than an instance.
     */
    public static final Class favoritesBackupManagerCreator = FavoritesHtmlBuilder.class;
    /**
     * A FavoritesSorter2 held under the FavoritesMarker type.
     */
    public static final FavoritesMarker favoritesOptions = new FavoritesSorter2();
    /**
     * One add-entry dialog instance held for the process.
     */
    public static final DialogFragment favoritesDefaults = new FavoritesAddEntryDialog();
    public static final Class favoritesActivity = FavoritesActivityBilingual.class;
    /**
     * History mirrors favourites: a manager factory, two migration builders and a backup creator
     * class.
     */
    public static final Object historyManagerBuilder = new BaseDBHistoryManager.HistoryManagerFactory();
    public static final HistoryMigratorBase.MigratorBuilder[] historyBackupProviderBuilders = {new HistoryMigrator.DefaultMigratorBuilder(), new HistoryOldSlovoedMigrationHelper.Builder()};
    public static final Class historyBackupManagerCreator = TitledHtmlFormatter.class;
    public static final Class historyActivity = HistoryActivityBilingual.class;

    // information and about
    public static final AboutConfig aboutConfig = null;
    /**
     * The about activity is set although aboutConfig above is null.
     */
    public static final Class aboutActivity = AboutActivityBilingual.class;
    public static final Object informationManagerFactory = new InformationManagerFactory();
    /**
     * Of the three information intent factories, only the build id one is set, to a
     * MarketIntentFactory.
     */
    public static final InfoContract.InfoContractBuilder licensesIntentFactory = null;
    public static final InfoContract.InfoContractBuilder versionIntentFactory = null;
    public static final InfoContract.InfoContractBuilder buildIdIntentFactory = new MarketIntentFactory();

    // news
    public static final NewsManager.Builder newsManagerBuilder = new NewsManagerBuilder();
    /**
     * No icons are given for news notifications.
     */
    public static final NotificationIconProvider newsNotificationIcons = null;

    // quiz: the first commit holds no quiz data (database, providers) and no route to the quiz screens; all stay off
    public static final QuizDatabase.Builder quizDatabaseBuilder = null;
    /**
     * These five builders and factories are null, together with the quiz screens and activities
     * further down.
     */
    public static final QuizStatistics.Factory quizStatisticsFactory = null;
    public static final QuizAchievements.Factory quizAchievementsFactory = null;
    public static final QuizProvider.Builder[] quizProviderBuilders = null;
    public static final QuizController.Builder quizControllerBuilder = null;

    // parts that the application does not have
    public static final FlashcardsController.Builder flashcardsControllerBuilder = null;
    /**
     * The flash card and wotd builders are null, as are their screens and wotdItemActivity below.
     */
    public static final CardsProvider.Builder cardsProviderBuilder = null;
    public static final CardsStorage.Builder cardsStorageBuilder = null;
    public static final WotDController.Builder wotdControllerBuilder = null;
    public static final WotDStorage.Builder wotdStorageBuilder = null;

    // analytics
    public static final Analytics analytics = new AnalyticsImpl();

    // screens (fragments shown in MainActivity)
    public static final Fragment searchScreen = new BilingualSearchFragment();
    /**
     * Each screen field holds its own fragment instance, created once when the class is
     * initialized.
     */
    public static final Fragment alternativeSearchScreen = new SelectionSearchFragment();
    public static final Fragment dictionariesScreen = new DictionaryManagerFragmentBilingual();
    public static final Fragment dictionaryDescriptionScreen = new DescriptionFragment();
    public static final Fragment downloadScreen = new DownloadManagerFragment();
    public static final Fragment favoritesScreen = new FavoritesFragment();
    public static final Fragment historyScreen = new HistoryFragment();
    /**
     * Only the alternative article screen exists; articleScreen is null.
     */
    public static final Fragment articleScreen = null;
    public static final Fragment alternativeArticleScreen = new BilingualArticleFragment();
    public static final Fragment settingsScreen = new SettingsFragment();
    public static final Fragment settingsGeneralScreen = new SettingsGeneralFragment();
    /**
     * Of the settings screens below settingsScreen, only the general one exists; the my-view and
     * notifications screens are null, as are their activities.
     */
    public static final Fragment settingsMyViewScreen = null;
    public static final Fragment settingsNotificationsScreen = null;
    /**
     * No information screen is configured.
     */
    public static final Fragment informationScreen = null;
    public static final Fragment newsListScreen = new BilingualNewsFragment();
    /**
     * The same class as newsListScreen but a separate instance, so the two fields never share one
     * fragment.
     */
    public static final Fragment alternativeNewsListScreen = new BilingualNewsFragment();
    public static final Fragment newsItemScreen = new NewsItemFragment();
    /**
     * No quiz, restore purchases, empty, bottom navigation, flash card or wotd screens are
     * configured.
     */
    public static final Fragment quizListScreen = null;
    public static final Fragment quizScreen = null;
    public static final Fragment alternativeQuizScreen = null;
    public static final Fragment quizStatisticScreen = null;
    public static final Fragment quizAchievementScreen = null;
    public static final Fragment restorePurchasesQuestionsScreen = null;
    public static final Fragment alternativeRestorePurchasesQuestionsScreen = null;
    public static final Fragment restorePurchasesAnswerScreen = null;
    public static final Fragment emptyScreen = null;
    public static final Fragment bottomNavigationScreen = null;
    public static final Fragment flashcardsScreen = null;
    public static final Fragment wotdListScreen = null;
    public static final Fragment wotdItemScreen = null;

    // screens that are activities of their own
    public static final Class dictionaryDescriptionActivity = DictionaryDescriptionActivity.class;
    /**
     * News items can also open in their own activity, besides newsItemScreen.
     */
    public static final Class newsItemActivity = NewsItemActivity.class;
    /**
     * Only the dictionary description, news item and general settings activities are set; the rest
     * are null.
     */
    public static final Class wotdItemActivity = null;
    public static final Class quizActivity = null;
    public static final Class quizAchievementActivity = null;
    public static final Class quizStatisticActivity = null;
    public static final Class settingsGeneralActivity = SettingsGeneralActivityBilingual.class;
    public static final Class settingsMyViewActivity = null;
    public static final Class settingsNotificationsActivity = null;
    public static final Class restorePurchasesQuestionsActivity = null;
    public static final Class restorePurchasesAnswerActivity = null;

    /**
     * Private, so the configuration is only read through its static fields.
     */
    private AppConfig()
    {
    }
}
