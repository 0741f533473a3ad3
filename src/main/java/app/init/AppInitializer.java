/*
 * Builds and publishes every application-wide service at startup, driven from initApp. initApp
 * turns the product catalog into dictionaries, packs and feature-name arrays, then creates the
 * engine, settings, splash screens, license checkers, hints, account, dictionary manager, about
 * screen, analytics, sound, news and favorites. It then calls the other init methods in a fixed
 * order. The public static fields are the shared state: each step reads fields filled by earlier
 * steps and also stores its result in a holder singleton. Several steps depend on that order, so
 * changing the call sequence at the end of initApp can leave a field null when a later step reads
 * it.
 */
package app.init;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.oup.elt.dicts.italian.bilingual.R;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryAndDirection;
import com.galmefen.dictionary_manager.FeatureName;
import com.galmefen.dictionary_manager_factory.BaseCatalogDictionariesCreator;
import com.galmefen.dictionary_manager_factory.Catalog;
import com.galmefen.dictionary_manager_factory.Components;
import com.galmefen.dictionary_manager_factory.Dict;
import com.galmefen.utils_slovoed.pdahpc.GenericData;
import com.galmefen.dictionary_manager_factory.Product;
import com.galmefen.engine.SlovoedEngine;
import com.galmefen.license_manager_api.LicenseFeature;
import com.galmefen.odapi_ui.OpenDictionaryAPIService;
import com.galmefen.settings_manager.ApplicationSettings;
import com.galmefen.settings_manager.BaseSettingsManager;
import com.galmefen.slovoed.MainActivity;
import com.galmefen.testmode_ui.TestModeActivity;
import com.galmefen.utils_slovoed.extSoundIcon.ExtSoundIconUtils;
import com.galmefen.utils_slovoed.font.FontsUtils;
import com.galmefen.utils_slovoed.pdahpc.Auth0Properties;
import com.galmefen.utils_slovoed.pdahpc.Extra;
import com.galmefen.utils_slovoed.pdahpc.PDAHPCDataParser;

import androidx.fragment.app.DialogFragment;
import d.z.h_2;

import app.core.about.AboutConfig;
import app.about.AboutController;
import app.about.AboutControllerHolder;
import app.about.AboutControllerImpl;
import app.core.account.AccountManager;
import app.core.account.AccountManagerFactory;
import app.core.account.AccountManagerImpl;
import app.core.account.Auth0Config;
import app.analytics.Analytics;
import app.core.analytics.AnalyticsImpl;
import app.article.ColorTheme;
import app.article.ControllerRegistry;
import app.core.billing.api.BillingProvider;
import app.core.billing.impl.BillingProviderImpl;
import app.dictionary.icon.DictionaryItemFactory;
import app.core.catalog.DictionariesInfo;
import app.core.catalog.LocalizedNameProvider;
import app.article.ControllerManager;
import app.dictionary.manager.MarketingData;
import app.dictionary.manager.UiCallbacks;
import app.core.dictionary.ComponentResolverFactory;
import app.dictionary.manager.DictionaryManager3;
import app.core.dictionary.DefaultDownloadNotificationInfo;
import app.dictionary.manager.DictionaryInfo;
import app.core.dictionary.DictionaryManager;
import app.dictionary.manager.DictionaryManagerHolder;
import app.dictionary.manager.DictionaryManagerImpl;
import app.dictionary.manager.DictionaryPack;
import app.core.dictionary.Factories;
import app.core.dictionary.LanguageCodes;
import app.dictionary.manager.component.DictionaryComponent;
import app.core.dictionary.download.DownloadNotificationInfo;
import app.core.dictionary.download.DownloaderSettings;
import app.error2.ManagerException;
import app.dictionary.controller.DictionaryPresenter;
import app.dictionary.controller.PresenterHolder;
import app.core.dictionarylist.RelatedDictionaries;
import app.core.engine.EngineArticle;
import app.core.engine.EngineContent;
import app.core.engine.EngineFeatures;
import app.core.engine.EngineInformation;
import app.core.engine.EngineSerializer;
import app.dialog.DialogFactory;
import app.engine.DictionaryEngine;
import app.core.enginestate.EngineHolder;
import app.core.enginestate.EngineHolderImpl;
import app.core.enginestate.EngineHolderProvider;
import app.favorites.FavoritesManager;
import app.favorites.FavoritesControllerFactory;
import app.favorites.FavoritesManagerHolder;
import favorites.migration.MigrationBase;
import app.core.flashcards.CardsStorage;
import app.core.flashcards.FlashcardsController;
import app.core.flashcards.provider.CardsProvider;
import app.core.freefeatures.FreeFeaturesChecker;
import app.core.hidden.HiddenDictionariesChecker;
import app.history.HistoryDataSource;
import app.history.ControllerFactory;
import app.history.HistoryHolder;
import app.history.HistoryController;
import app.history.migration.HistoryMigratorBase;
import app.core.impl.DictionaryResourcesProvider;
import app.dictionary.engine.core.SoundLoader;
import app.core.information.InformationManager;
import app.core.information.InformationManagerFactory;
import app.core.information.InformationManagerHolder;
import app.core.information.InformationManagerImpl;
import app.core.init.exceptions.DictionaryManagerInitException;
import app.core.init.exceptions.SettingsManagerInitException;
import app.audio.SoundPlayer;
import app.audio.SoundPlayerImpl;
import app.audio.PlayerBuilder;
import app.core.license.CatalogLicenseChecker;
import app.core.license.LicenseChecker;
import app.core.license.LicenseManagerHolder;
import license.update.LicenseManagerImpl;
import app.activation.config.ActivationConfig;
import app.core.license.checkers.DemoFeatureCheckerFactory;
import app.core.license.checkers.ExceptionFeaturesCheckerFactory;
import app.core.license.exceptions.InvalidSourceException;
import app.modules.license.errors.LicenseError;
import app.core.license.exceptions.SourceAlreadyAddedException;
import app.core.license.exceptions.UnsupportedSourceException;
import app.core.licensing.FeatureLicenseSource;
import app.license.activation.FeatureCollector;
import app.license.activation.FeatureKey;
import app.core.licensing.catalog.LicenseCatalog;
import app.info2.InfoContract;
import app.navigation.NavigationManager;
import app.navigation.NavigationManagerHolder;
import news.manager.NewsManager;
import app.core.news.NewsManagerBuilder;
import app.core.news.NewsManagerHolder;
import app.core.news.NewsManagerImpl;
import app.core.news.NewsNotificationOptions;
import app.core.news.NotificationIconProvider;
import app.core.news.NotificationIconProviderImpl;
import app.core.news.NotificationIconType;
import app.core.odapi.OdapiComponents;
import app.hint.AnalyticsTracker;
import app.hint.HintConfig;
import app.hint.HintManagerHolder;
import app.core.offline.OfflineManagerImpl;
import app.hint.HintBase;
import app.core.quiz.QuizAchievements;
import app.core.quiz.QuizAchievementsController;
import app.core.quiz.QuizAchievementsFactory;
import app.core.quiz.QuizController;
import app.core.quiz.QuizControllerHolder;
import app.core.quiz.QuizStatistics;
import app.core.quiz.QuizStatisticsController;
import app.core.quiz.QuizStatisticsFactory;
import app.core.quiz.database.QuizDatabase;
import app.core.quiz.provider.QuizProvider;
import app.search.FeatureFlags;
import app.search.ui.adapters.DefaultSearchManagerProvider;
import app.search.ui.adapters.SearchManagerHolder;
import app.screen.DictionaryScreen;
import app.core.settings.SettingsDefaults;
import app.settings.SettingsManager2;
import app.settings.SettingsProvider;
import app.settings.SettingsStorage;
import app.settings.exceptions.SettingsInitException;
import app.splash.SplashScreen;
import app.splash.SplashScreenManager;
import app.splash.SplashScreenManagerHolder;
import app.error.LoadException;
import app.core.testmode.TestModeController;
import app.core.testmode.TestModeControllerImpl;
import app.core.ui.mode.AppMode;
import app.core.ui.text.ResourceString;
import app.core.ui.text.StringResources;
import app.core.wotd.WotDController;
import app.core.wotd.WotDStorage;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;

/**
 * Class for init application
 */
@SuppressWarnings({"Convert2Diamond", "CatchMayIgnoreException"})
public final class AppInitializer
{
    // Created in initApp only after the settings manager exists, because EngineHolderImpl is
    // constructed with settingsManager.
    public static EngineHolder engineHolder = null;
    // Screen opener for the "BILINGUAL_SQLITE_CONTROLLER" id, obtained in initApp before settings
    // are built. It is passed to the settings, dictionary, news, favorites and history managers
    // and used as the navigation listener.
    public static FeatureFlags controllerRegistry = null;
    public static DictionaryManager dictionaryManager = null;
    public static TestModeController testModeController = null;
    // Splash screen manager built in initApp. After all other steps it is also handed to
    // sqliteController and OdapiComponents.
    public static SplashScreenManager splashMarker = null;
    public static Analytics analyticsHolder = null;
    public static NewsManager newsManager = null;
    public static WotDController wordOfTheDayController = null;
    public static QuizController quizController = null;
    public static FlashcardsController flashCardsController = null;
    // Stays null unless AppConfig.accountManagerFactory is set. When null, the dictionary manager
    // and initBilingualSqlite receive null.
    public static AccountManager licenseManager = null;
    public static NavigationManager navigationManager = null;
    // Created when the class loads, so it exists before initApp runs. initLicense adds the single
    // feature license source to it, and the dictionary manager receives it directly.
    public static final LicenseManagerImpl purchaseRegistry = new LicenseManagerImpl();
    public static SettingsManager2 settingsManager = null;
    // Holds the same engine instance as engineRegistry. initApp uses one engine object for both
    // article content and engine information.
    public static EngineArticle slovoedEngine = null;
    public static EngineInformation engineRegistry = null;
    // Filled with a SoundLoader in initApp. initApp throws if it is null when the dictionary
    // manager is published.
    public static EngineFeatures appFeatures = null;
    public static DictionaryPresenter dictionaryListController = null;
    public static RelatedDictionaries relatedDictionaries = null;
    // Set by initArticles from AppConfig.articleManager. It must be a ControllerManager, or the
    // casts there throw ClassCastException.
    public static ColorTheme articleController = null;
    // Set by initBilingualSqlite. initInformation, initWordOfTheDay, initNavigation and initQuiz
    // use it afterwards, so it must be assigned first.
    public static ControllerManager sqliteController = null;
    public static FavoritesManager flashcardsManager = null;
    public static HistoryDataSource historyController = null;
    public static SoundPlayer learningManager = null;
    public static AboutController informationController = null;
    public static InformationManager informationManager = null;
    // Stays null when AppConfig.offlineManagerBuilder is null. HintManagerHolder then receives
    // null, and so does every later step that takes it.
    public static AnalyticsTracker offlineManager = null;
    // Read from AppConfig once, when this class is initialized.
    public static final Class toolbarFactory = AppConfig.toolbarFactory;

    // Fills the shared ControllerManager from AppConfig with the managers that article screens
    // need. It also registers default fragment and activity classes for its controller ids.
    // Entries that already have a class keep it.
    public static void initBilingualSqlite(final AccountManager licenceManager, final DictionaryManager dictionaryManager, final FavoritesManager flashcardsMgr, final AnalyticsTracker offlineController, final HistoryDataSource historyManager, final EngineArticle engine, final SettingsManager2 settingsManager, final ColorTheme articleController, final SoundPlayer learningManager) {
        final ControllerManager icc = AppConfig.controllerManager;
        sqliteController = icc;
        final ControllerManager manager = icc;
        manager.licenseManager = licenceManager;
        manager.dictionaryManager = dictionaryManager;
        manager.engine = (EngineContent) engine;
        manager.favoritesManager = flashcardsMgr;
        manager.historyManager = historyManager;
        // move the settings listener over to the new settings manager
        final SettingsManager2 previousSettingsManager = manager.settingsManager;
        // Unregistering first stops the previously assigned settings manager from sending change
        // notifications to this controller after it has been replaced.
        if (previousSettingsManager != null) {
            previousSettingsManager.unregisterNotifier(manager);
        }
        manager.settingsManager = settingsManager;
        if (settingsManager != null) {
            settingsManager.registerNotifier(manager);
        }
        // When the value assigned to fontScale equals DEFAULT_ARTICLE_SCALE, the next block
        // replaces it with the application settings' article scale. Any other value, such as 1.25
        // where the default differs, is kept as it is.
        final float articleScale = manager.fontScale = h_2.w0(manager.settingsManager, "article_manager.article_scale", ApplicationSettings.DEFAULT_ARTICLE_SCALE).floatValue();
        final SettingsManager2 currentSettingsManager = manager.settingsManager;
        if (currentSettingsManager != null && articleScale == ApplicationSettings.DEFAULT_ARTICLE_SCALE) {
            manager.fontScale = currentSettingsManager.getApplicationSettings().getArticleScale();
        }
        manager.dataSource = learningManager;
        manager.billing = offlineController;
        // AppMode.alternative selects between the two configured article configs. Only the runtime
        // class of the config object is stored.
        final Class bilingualQuizArticleConfigClass = (AppMode.alternative ? AppConfig.alternativeArticleConfig : AppConfig.articleConfig).getClass();
        final ControllerManager.ControllerEntry sqliteEntry = manager.getOrCreateEntry("BILINGUAL_SQLITE_CONTROLLER");
        // The class is filled only when the entry has none, so a class registered earlier for the
        // same id is not overwritten.
        if (sqliteEntry.fragmentClass == null) {
            sqliteEntry.fragmentClass = bilingualQuizArticleConfigClass;
        }
        final Class shareActivity = (AppMode.alternative ? AppConfig.alternativeShareConfig : AppConfig.shareConfig).getClass();
        final ControllerManager.ControllerEntry shareEntry = sqliteController.getOrCreateEntry("BILINGUAL_SQLITE_CONTROLLER_ID_SHARE");
        if (shareEntry.fallbackActivity == null) {
            shareEntry.fallbackActivity = shareActivity;
        }
        final Class infoActivity = (AppMode.alternative ? AppConfig.alternativeInfoConfig : AppConfig.infoConfig).getClass();
        final ControllerManager.ControllerEntry infoEntry = sqliteController.getOrCreateEntry("BILINGUAL_SQLITE_CONTROLLER_ID_ADDITIONAL_INFO");
        if (infoEntry.fragmentClass == null) {
            infoEntry.fragmentClass = infoActivity;
        }
        // initApp calls initArticles before this method, so this assignment replaces the
        // controller factory set there with sqliteController.
        ControllerRegistry.controllerFactory = sqliteController;
        // The pronunciation practice entry uses fallbackActivity rather than fragmentClass, like
        // the share entry above.
        final Class pronunciationConfiguration = AppConfig.practicePronunciationActivity;
        final ControllerManager.ControllerEntry pronunciationEntry = sqliteController.getOrCreateEntry("BILINGUAL_SQLITE_CONTROLLER_ID_PRACTICE_PRONUNCIATION");
        if (pronunciationEntry.fallbackActivity == null) {
            pronunciationEntry.fallbackActivity = pronunciationConfiguration;
        }
    }

    // Builds the flashcards controller only when AppConfig supplies a builder. Otherwise
    // flashCardsController stays null. The screen opener comes from navigationManager, so
    // initNavigation must have run first.
    public static void initFlashCards(final Context owner, final DictionaryManager dictionaryManager, final NavigationManager navigationManager, final EngineArticle engine, final SettingsManager2 settingsManager, final SoundPlayer learningManager) {
        final FlashcardsController.Builder flashcardsControllerBuilder = AppConfig.flashcardsControllerBuilder;
        if (flashcardsControllerBuilder != null) {
            final FlashcardsController.Builder settings = flashcardsControllerBuilder.setEngine((EngineSerializer) engine).setSettingsManager(settingsManager).registerDictionaryManager(dictionaryManager).setLearningManager(learningManager).setArticleComparator(engine.getArticleComparator()).setOptions(FlashcardsOptions.INSTANCE).setScreenOpener(navigationManager.getScreenOpener("QUIZ_ARTICLE_CONTROLLER_ID", AppMode.alternative)).setFileProviderAuthority("com.oup.elt.dicts.italian.bilingual.flash_cards_manager.fileprovider");
            final CardsProvider.Builder cardsProviderBuilder = AppConfig.cardsProviderBuilder;
            // The cards provider and cards storage are optional. A missing builder leaves that
            // part unset on the controller builder.
            if (cardsProviderBuilder != null) {
                settings.setCardsProvider(cardsProviderBuilder.setContext(owner).registerDictionaryManager(dictionaryManager).setSettingsManager(settingsManager).build());
            }
            final CardsStorage.Builder storage = AppConfig.cardsStorageBuilder;
            if (storage != null) {
                settings.setCardsStorage(storage.setContext(owner).setResourcesProvider(new DictionaryResourcesProvider(owner, dictionaryManager)).registerDictionaryManager(dictionaryManager).build());
            }
            flashCardsController = settings.build();
        }
    }

    // Builds the history controller from AppConfig.historyManagerBuilder and publishes it in
    // historyController and HistoryHolder. One backup migrator is built per configured builder. If
    // there are no builders, the list is empty.
    public static void initHistory(final Context context, final DictionaryManager dictionaryManager, final AnalyticsTracker offlineManager, final FeatureFlags controllerRegistry, final EngineArticle engine, final SettingsManager2 settingsManager, final SoundPlayer learningManager, final DictionaryPresenter dictionaryListController) {
        final HistoryMigratorBase.MigratorBuilder[] backupProvidersFactories = AppConfig.historyBackupProviderBuilders;
        final LinkedList<HistoryMigratorBase> backupProviders = new LinkedList<HistoryMigratorBase>();
        if (backupProvidersFactories != null) {
            for (int i = 0; i < backupProvidersFactories.length; ++i) {
                backupProviders.add(backupProvidersFactories[i].withContext(context).registerDictionaryManager(dictionaryManager).withSettings(settingsManager).build());
            }
        }
        // The configured builder must be a ControllerFactory, or the cast throws
        // ClassCastException.
        final ControllerFactory builder = (ControllerFactory) AppConfig.historyManagerBuilder;
        builder.screenOpener = controllerRegistry;
        builder.engineSerializer = (EngineSerializer) engine;
        builder.settingsManager = settingsManager;
        builder.dictionaryManager = dictionaryManager;
        builder.serializer = learningManager;
        builder.historyManager = dictionaryListController;
        builder.analytics = offlineManager;
        builder.rawControllerClass = AppConfig.historyActivity;
        builder.controllerType = AppConfig.historyBackupManagerCreator;
        builder.dictionaries = backupProviders;
        // History keeps at most 1000 entries; favorites in initApp use the same limit.
        builder.maxItems = 1000;
        builder.historyType = "com.oup.elt.dicts.italian.bilingual.history_manager.fileprovider";
        // Using the application context means the controller does not keep a possibly
        // shorter-lived context passed by the caller.
        builder.context = context.getApplicationContext();
        // After create(), the observer, serializer, activity class and controller type are copied
        // from the builder onto the new controller and its options.
        final HistoryController history = builder.create();
        history.itemObserver = builder.historyManager;
        history.serializer = builder.serializer;
        final Class historyActivity = builder.rawControllerClass;
        history.options.type = historyActivity;
        history.controllerClass = builder.controllerType;
        // Called before the controller is stored in historyController and HistoryHolder.instance,
        // so later readers get a controller on which this call has already run.
        history.loadNextDictionary();
        historyController = history;
        HistoryHolder.instance = history;
    }

    // Creates the information manager that links the about controller, the additional-info
    // controller entry and three optional intents. An intent is null when its factory is absent in
    // AppConfig.
    public static void initInformation(final Context context, final AboutController aboutController, final ControllerManager controllerRegistry, final DictionaryManager dictionaryManager, final EngineArticle engine) {
        final InfoContract.InfoContractBuilder licensesIntentFactory = AppConfig.licensesIntentFactory;
        final Intent licensesIntent = licensesIntentFactory == null ? null : ((InfoContract.InfoContractBuilder) licensesIntentFactory).createIntent(context);
        final InfoContract.InfoContractBuilder versionIntentFactory = AppConfig.versionIntentFactory;
        final Intent version = versionIntentFactory == null ? null : ((InfoContract.InfoContractBuilder) versionIntentFactory).createIntent(context);
        final InfoContract.InfoContractBuilder buildIdIntentFactory = AppConfig.buildIdIntentFactory;
        final Intent buildId = buildIdIntentFactory == null ? null : ((InfoContract.InfoContractBuilder) buildIdIntentFactory).createIntent(context);
        // With no informationManagerFactory configured, throw null raises a NullPointerException
        // and stops initialization here.
        if ((InformationManagerFactory) AppConfig.informationManagerFactory == null) {
            throw null;
        }
        // "INFORMATION_ABOUT" matches the entry initApp adds to the about controller. The
        // additional-info id matches the entry registered in initBilingualSqlite.
        InformationManagerHolder.manager = informationManager = new InformationManagerImpl(dictionaryManager, engine, aboutController, "INFORMATION_ABOUT", controllerRegistry, "BILINGUAL_SQLITE_CONTROLLER_ID_ADDITIONAL_INFO", licensesIntent, version, buildId);
    }

    // Registers one feature license source on purchaseRegistry that covers every feature in
    // dictionariesInfoProvider.allFeatures and is checked by the given checkers. allFeatures must
    // already be filled, so initApp calls this after building it.
    public static void initLicense(final Context context, final LicenseChecker[] licenseCheckers, final DictionariesInfo dictionariesInfoProvider) {
        try {
            purchaseRegistry.addSource(new FeatureLicenseSource(context, LicenseFeature.get(dictionariesInfoProvider.allFeatures), licenseCheckers));
            // This line runs only when addSource succeeds. If any of the caught exceptions is
            // thrown, LicenseManagerHolder.instance stays unassigned.
            LicenseManagerHolder.instance = purchaseRegistry;
        }
        catch (SourceAlreadyAddedException | InvalidSourceException | UnsupportedSourceException e) {
        }
        catch (LicenseError e4) {
            e4.printStackTrace();
        }
    }

    // Fills the configured NavigationManager with the shared managers, creates the search manager
    // provider, and maps each DictionaryScreen to a screen class and, for some screens, to an
    // activity class. The manager is then published once in NavigationManagerHolder.
    public static void initNavigation(final ControllerManager controllerRegistry, final DictionaryManager dictionaryManager, final AccountManager licenseManager, final DictionaryEngine engineRegistry, final FavoritesManager flashcardsManager, final AnalyticsTracker offlineManager, final HistoryDataSource historyManager, final NewsManager newsManager, final FeatureFlags controllerRegistry2, final ColorTheme articleController, final SettingsManager2 settingsManager, final DictionaryPresenter dictionaryListController) {
        // These constants are kept in locals because each one is used twice: once for a screen and
        // once for an activity.
        final DictionaryScreen restorePurchaseAnswer = DictionaryScreen.RestorePurchasesAnswer;
        final DictionaryScreen restorePurchase = DictionaryScreen.RestorePurchasesQuestions;
        final DictionaryScreen quizAchievements = DictionaryScreen.QuizAchievement;
        final DictionaryScreen quizStatistics = DictionaryScreen.QuizStatistic;
        final DictionaryScreen quiz = DictionaryScreen.Quiz;
        final DictionaryScreen wotdItem = DictionaryScreen.WotDItem;
        final DictionaryScreen newsItem = DictionaryScreen.NewsItem;
        final DictionaryScreen settingsNotifications = DictionaryScreen.SettingsNotifications;
        final DictionaryScreen settingsMyView = DictionaryScreen.SettingsMyView;
        final DictionaryScreen settingsGeneral = DictionaryScreen.SettingsGeneral;
        final DictionaryScreen history = DictionaryScreen.History;
        final DictionaryScreen favorites = DictionaryScreen.Favorites;
        final DictionaryScreen dictionaryDescription = DictionaryScreen.DictionaryDescription;
        final NavigationManager manager = AppConfig.navigationManager;
        navigationManager = manager;
        manager.dictionaryManager = dictionaryManager;
        manager.startup = licenseManager;
        manager.themeHolder = articleController;
        manager.connection = newsManager;
        manager.activityLauncher = flashcardsManager;
        manager.uiSettings = historyManager;
        manager.dictionaryHolder = dictionaryListController;
        manager.navigationSettings = engineRegistry;
        manager.settingsManager = settingsManager;
        manager.lookupHandler = offlineManager;
        // The search provider reads the static fields slovoedEngine, learningManager and
        // testModeController, not parameters. initTestMode and the sound player setup in initApp
        // must therefore run before this method.
        SearchManagerHolder.provider = manager.preferences = new DefaultSearchManagerProvider(dictionaryManager, (SlovoedEngine) slovoedEngine, learningManager, settingsManager, testModeController, controllerRegistry2, offlineManager, dictionaryListController);
        manager.themeHolder = controllerRegistry;
        // Search, NewsList, Quiz, Article and RestorePurchasesQuestions take their alternative
        // screen classes when AppMode.alternative is true. The other screens ignore the mode.
        manager.registerScreen(DictionaryScreen.Dictionaries, AppConfig.dictionariesScreen);
        navigationManager.registerScreen(dictionaryDescription, AppConfig.dictionaryDescriptionScreen);
        navigationManager.registerScreen(DictionaryScreen.Search, AppMode.alternative ? AppConfig.alternativeSearchScreen : AppConfig.searchScreen);
        navigationManager.registerScreen(favorites, AppConfig.favoritesScreen);
        navigationManager.registerScreen(history, AppConfig.historyScreen);
        navigationManager.registerScreen(DictionaryScreen.BottomNavigation, AppConfig.bottomNavigationScreen);
        navigationManager.registerScreen(DictionaryScreen.Settings, AppConfig.settingsScreen);
        navigationManager.registerScreen(settingsGeneral, AppConfig.settingsGeneralScreen);
        navigationManager.registerScreen(settingsMyView, AppConfig.settingsMyViewScreen);
        navigationManager.registerScreen(settingsNotifications, AppConfig.settingsNotificationsScreen);
        navigationManager.registerScreen(DictionaryScreen.Information, AppConfig.informationScreen);
        navigationManager.registerScreen(DictionaryScreen.NewsList, AppMode.alternative ? AppConfig.alternativeNewsListScreen : AppConfig.newsListScreen);
        navigationManager.registerScreen(newsItem, AppConfig.newsItemScreen);
        navigationManager.registerScreen(DictionaryScreen.Flashcards, AppConfig.flashcardsScreen);
        navigationManager.registerScreen(DictionaryScreen.WotDList, AppConfig.wotdListScreen);
        navigationManager.registerScreen(wotdItem, AppConfig.wotdItemScreen);
        navigationManager.registerScreen(DictionaryScreen.Download, AppConfig.downloadScreen);
        navigationManager.registerScreen(DictionaryScreen.QuizList, AppConfig.quizListScreen);
        navigationManager.registerScreen(quiz, AppMode.alternative ? AppConfig.alternativeQuizScreen : AppConfig.quizScreen);
        navigationManager.registerScreen(quizStatistics, AppConfig.quizStatisticScreen);
        navigationManager.registerScreen(quizAchievements, AppConfig.quizAchievementScreen);
        navigationManager.registerScreen(DictionaryScreen.Article, AppMode.alternative ? AppConfig.alternativeArticleScreen : AppConfig.articleScreen);
        navigationManager.registerScreen(restorePurchase, AppMode.alternative ? AppConfig.alternativeRestorePurchasesQuestionsScreen : AppConfig.restorePurchasesQuestionsScreen);
        navigationManager.registerScreen(restorePurchaseAnswer, AppConfig.restorePurchasesAnswerScreen);
        navigationManager.registerScreen(DictionaryScreen.Empty, AppConfig.emptyScreen);
        // Activities are registered only for the screens listed here. Additional has an activity
        // but no screen registered in this method.
        navigationManager.registerActivity(dictionaryDescription, AppConfig.dictionaryDescriptionActivity);
        navigationManager.registerActivity(history, AppConfig.historyActivity);
        navigationManager.registerActivity(favorites, AppConfig.favoritesActivity);
        navigationManager.registerActivity(newsItem, AppConfig.newsItemActivity);
        navigationManager.registerActivity(wotdItem, AppConfig.wotdItemActivity);
        navigationManager.registerActivity(quiz, AppConfig.quizActivity);
        navigationManager.registerActivity(quizAchievements, AppConfig.quizAchievementActivity);
        navigationManager.registerActivity(quizStatistics, AppConfig.quizStatisticActivity);
        navigationManager.registerActivity(settingsGeneral, AppConfig.settingsGeneralActivity);
        navigationManager.registerActivity(settingsMyView, AppConfig.settingsMyViewActivity);
        navigationManager.registerActivity(settingsNotifications, AppConfig.settingsNotificationsActivity);
        navigationManager.registerActivity(DictionaryScreen.Additional, AppConfig.additionalActivity);
        navigationManager.registerActivity(restorePurchase, AppConfig.restorePurchasesQuestionsActivity);
        navigationManager.registerActivity(restorePurchaseAnswer, AppConfig.restorePurchasesAnswerActivity);
        final NavigationManager current = navigationManager;
        current.navigationListener = controllerRegistry2;
        // A second call throws IllegalStateException, so navigation can be set up only once per
        // process.
        if (NavigationManagerHolder.instance != null) {
            throw new IllegalStateException("navigation manager already set");
        }
        NavigationManagerHolder.instance = current;
    }

    // Builds the quiz database, statistics and achievements controllers and quiz providers, each
    // when its AppConfig builder or factory exists. It then builds the quiz controller and
    // registers its article entry.
    public static void initQuiz(final Context context, final DictionaryManager dictionaryManager, final AnalyticsTracker offlineManager, final NavigationManager navigationManager, final SettingsManager2 settingsManager, final SoundPlayer learningManager) {
        final QuizDatabase.Builder quizDatabaseBuilder = AppConfig.quizDatabaseBuilder;
        final QuizDatabase quizDatabase;
        if (quizDatabaseBuilder != null) {
            quizDatabase = quizDatabaseBuilder.setContext(context).build();
        }
        else {
            quizDatabase = null;
        }
        final QuizStatistics.Factory quizStatistics = AppConfig.quizStatisticsFactory;
        final QuizStatisticsController statisticsController;
        // The statistics factory must be a QuizStatisticsFactory. It receives the database, which
        // may be null when no database builder is configured.
        if (quizStatistics != null) {
            ((QuizStatisticsFactory) quizStatistics).database = quizDatabase;
            statisticsController = new QuizStatisticsController();
        }
        else {
            statisticsController = null;
        }
        final QuizAchievements.Factory quizAchievements = AppConfig.quizAchievementsFactory;
        final QuizAchievementsController quizAchievementsController;
        if (quizAchievements != null) {
            final QuizAchievementsFactory achievementsFactory = (QuizAchievementsFactory) quizAchievements;
            quizAchievementsController = new QuizAchievementsController();
        }
        else {
            quizAchievementsController = null;
        }
        final QuizProvider.Builder[] quizProviderFactories = AppConfig.quizProviderBuilders;
        final LinkedList<QuizProvider> quizProviders = new LinkedList<QuizProvider>();
        // Providers are built only when the builders, statistics controller and achievements
        // controller are all present. Otherwise the controller gets an empty list.
        if (quizProviderFactories != null && statisticsController != null && quizAchievementsController != null) {
            for (final QuizProvider.Builder quizProviderFactory : quizProviderFactories) {
                quizProviders.add(quizProviderFactory.setContext(context).registerDictionaryManager(dictionaryManager).setSettingsManager(settingsManager).setStatisticsController(statisticsController).setAchievementsController(quizAchievementsController).setDatabase(quizDatabase).build());
            }
        }
        final QuizController.Builder quizControllerBuilder = AppConfig.quizControllerBuilder;
        if (quizControllerBuilder != null) {
            // The dictionary and settings managers are read from the static fields rather than
            // from the parameters. In initApp both refer to the same objects.
            quizController = quizControllerBuilder.registerDictionaryManager(AppInitializer.dictionaryManager).setSettingsManager(AppInitializer.settingsManager).setEngine((EngineContent) slovoedEngine).setScreenOpener(navigationManager.getScreenOpener("BILINGUAL_CONTROLLER_ID_QUIZ", AppMode.alternative)).setLearningManager(learningManager).setOfflineManager(offlineManager).setMainActivity(MainActivity.class).setStatisticsController(statisticsController).setAchievementsController(quizAchievementsController).setQuizProviders(quizProviders).build();
            QuizControllerHolder.instance = quizController;
            final Class quizConfigClass = (AppMode.alternative ? AppConfig.alternativeArticleConfig : AppConfig.articleConfig).getClass();
            // sqliteController must already be set by initBilingualSqlite, or this call throws
            // NullPointerException.
            final ControllerManager.ControllerEntry quizEntry = sqliteController.getOrCreateEntry("BILINGUAL_CONTROLLER_ID_QUIZ");
            if (quizEntry.fragmentClass == null) {
                quizEntry.fragmentClass = quizConfigClass;
            }
        }
    }

    // Connects the configured article manager to the engine, settings, dictionary manager, sound
    // player and hint tracker. It also installs the article manager as
    // ControllerRegistry.controllerFactory until initBilingualSqlite replaces it.
    public static void initArticles(final DictionaryManager dictionaryManager, final AnalyticsTracker offlineManager, final FeatureFlags controllerRegistry, final EngineArticle engines, final SettingsManager2 settingsManager, final SoundPlayer learningManager, final TestModeController testModeController, final DictionaryPresenter dictionaryListController) {
        final ColorTheme build = AppConfig.articleManager;
        articleController = build;
        ((ControllerManager) build).engine = (DialogFactory) engines;
        final ControllerManager settingsListener = (ControllerManager) build;
        settingsListener.settingsManager = settingsManager;
        // settingsManager must not be null here. The manager is registered so it is notified of
        // settings changes.
        settingsManager.registerNotifier(settingsListener);
        final ControllerManager manager = (ControllerManager) articleController;
        manager.dictionaryManager = dictionaryManager;
        final ColorTheme current = articleController;
        ((ControllerManager) current).dataSource = learningManager;
        ((ControllerManager) current).billing = offlineManager;
        ControllerRegistry.controllerFactory = current;
    }

    // Creates the test mode controller and links it to the dictionary, favorites, history and news
    // managers and the engine. initNavigation later reads testModeController through the static
    // field.
    public static void initTestMode(final DictionaryManager dictionaryManager, final FavoritesManager flashcardsManager, final HistoryDataSource historyManager, final NewsManager newsManager, final EngineArticle engine) {
        final TestModeControllerImpl controller = new TestModeControllerImpl();
        testModeController = controller;
        controller.manager = dictionaryManager;
        controller.managers.engine = engine;
        controller.managers.fragment = flashcardsManager;
        controller.managers.repository = historyManager;
        controller.newsManager = newsManager;
        controller.activityClass = TestModeActivity.class;
    }

    // Builds the word of the day controller only when AppConfig provides a builder. Its storage is
    // optional, and its controller id is registered on sqliteController with the current article
    // config.
    public static void initWordOfTheDay(final Context context, final SettingsManager2 s, final EngineArticle engine, final NavigationManager navigation, final SoundPlayer learningManager, final DictionaryManager dictionaryManager, final AnalyticsTracker offlineManager) {
        final WotDController.Builder almBilderFactories = AppConfig.wotdControllerBuilder;
        if (almBilderFactories != null) {
            final WotDStorage.Builder storageBuilder = AppConfig.wotdStorageBuilder;
            final WotDStorage almStorage;
            if (storageBuilder != null) {
                almStorage = storageBuilder.setContext(context).build();
                almBilderFactories.setStorage(almStorage);
            }
            else {
                almStorage = null;
            }
            final WotDController.Builder builder = almBilderFactories.setContext(context).setSettingsManager(s).setEngine((EngineContent) engine).setScreenOpener(navigation.getScreenOpener("OALD_CONTROLLER_ID_WORD_OF_THE_DAY", AppMode.alternative)).setLearningManager(learningManager).registerDictionaryManager(dictionaryManager).setFileProviderAuthority("com.oup.elt.dicts.italian.bilingual.word_of_day.fileprovider").setOfflineManager(offlineManager);
            // When a storage builder exists but build() returned null, throw null raises a
            // NullPointerException.
            if (storageBuilder != null && almStorage == null) {
                throw null;
            }
            // Notifications open MainActivity and use the launcher icon, both as a resource id and
            // as a decoded bitmap.
            builder.setNotificationParams(MainActivity.class, R.mipmap.ic_launcher, BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
            AppInitializer.wordOfTheDayController = almBilderFactories.build();
            final Class wotdConfigClass = (AppMode.alternative ? AppConfig.alternativeArticleConfig : AppConfig.articleConfig).getClass();
            // sqliteController must be set before this call. The fragment class is filled only if
            // the entry has none.
            final ControllerManager.ControllerEntry wotdEntry = sqliteController.getOrCreateEntry("OALD_CONTROLLER_ID_WORD_OF_THE_DAY");
            if (wotdEntry.fragmentClass == null) {
                wotdEntry.fragmentClass = wotdConfigClass;
            }
        }
    }

    // Runs the whole startup sequence. Any Throwable, checked or not, is rethrown unchanged
    // through sneakyThrow, so callers see the original exception type, such as
    // SettingsManagerInitException or DictionaryManagerInitException.
    public static void initApp(final Context context) {
        try {
            // AppMode.init must run before anything reads AppMode.alternative. Many later screen
            // and config choices depend on it.
            FontsUtils.init(context);
            AppMode.init(context);
            ExtSoundIconUtils.init(context);
            final UiCallbacks.Callback resolverFactory = AppConfig.componentResolverFactory;
            final DictionaryManager3 baseContext;
            // The resolver factory gets the context, and a DictionaryManager3 is created only in
            // that case. Otherwise the catalog creator receives null.
            if (resolverFactory != null) {
                ((ComponentResolverFactory) resolverFactory).context = context;
                baseContext = new DictionaryManager3(context);
            }
            else {
                baseContext = null;
            }
            final Object directionIconsMap = DictionariesInfo.directionIcons;
            // This registry is filled by the passes below and then shared with the license
            // checkers, initLicense, the catalog loader and the dictionary manager.
            final DictionariesInfo dictionariesInfoProvider = new DictionariesInfo(".sdcl");
            final BaseCatalogDictionariesCreator dictionariesCreator = new BaseCatalogDictionariesCreator(context, dictionariesInfoProvider, baseContext);
            final Dictionary.LicenseState demoState = Dictionary.LicenseState.DEMO;
            // map language codes to their direction icons
            final TypedArray directionIcons = context.getResources().obtainTypedArray(app.core.catalog.R.array.direction_icons);
            for (int i = 0; i < directionIcons.length(); i++) {
                // A result of -1 means the array slot holds no resource, and the slot is skipped.
                // For other slots, the resource's entry name is converted with
                // LanguageCodes.fromShort and used as the map key.
                final int resourceId = directionIcons.getResourceId(i, -1);
                if (resourceId != -1) {
                    final String resourceEntryName = context.getResources().getResourceEntryName(resourceId);
                    DictionariesInfo.directionIcons.put(LanguageCodes.fromShort(resourceEntryName), resourceId);
                }
            }
            // A TypedArray must be recycled after use. The loop above has already copied every id
            // it needs.
            directionIcons.recycle();
            final ArrayList<Dictionary> dictionaries = new ArrayList<Dictionary>();
            final Catalog productCatalog = dictionariesCreator.getCatalog();
            // First catalog pass: each product whose type is not "collection" becomes a
            // Dictionary. Collections are handled in the second pass below.
            if (productCatalog != null) {
                final Map<String, Map<String, String>> dictIdToAbbrMapAll = dictionariesCreator.getAbbreviationsMap();
                for (Map.Entry<String, Product> prod : productCatalog.getProductsMap().entrySet()) {
                    final Product product = prod.getValue();
                    final String prcId = prod.getKey();
                    if (!"collection".equals(product.getType())) {
                        final Dictionary.DictionaryId dictionaryId = new Dictionary.DictionaryId(prcId);
                        final DictionariesInfo.Paths paths = dictionariesCreator.getPaths(prcId);
                        final Dictionary.LicenseState access;
                        // The product is marked PURCHASED_IN_APP when the purchased SKUs contain
                        // its full dictionary's prcId followed by the configured skuSuffix.
                        // Otherwise it is DEMO. For example, prcId "12" with suffix "_s" is looked
                        // up as "12_s".
                        if (dictionariesCreator.purchasedSkus.contains(product.getComponents().getDict().getPrcId() + dictionariesCreator.dictionariesInfo.skuSuffix)) {
                            access = Dictionary.LicenseState.PURCHASED_IN_APP;
                        }
                        else {
                            access = demoState;
                        }
                        final Object componentListCompanion = DictionaryItemFactory.Companion;
                        final UiCallbacks componentResolver = dictionariesCreator.componentResolver;
                        // Each component is added with a demo flag: the full and demo dictionary,
                        // six sound slots in full and demo variants, two morphology and two
                        // word-form modules, and the full and demo picture. Later steps pair each
                        // demo component with the first full component of the same type in this
                        // list.
                        final DictionaryItemFactory listBuilder = new DictionaryItemFactory(componentResolver);
                        final ArrayList<DictionaryComponent> components = new ArrayList<DictionaryComponent>();
                        final Components productComponents = product.getComponents();
                        listBuilder.addDictionary(components, productComponents.getDict(), false);
                        listBuilder.addDictionary(components, productComponents.getDemoDict(), true);
                        listBuilder.addSound(components, productComponents.getSound1(), false);
                        listBuilder.addSound(components, productComponents.getDemoSound1(), true);
                        listBuilder.addSound(components, productComponents.getSound2(), false);
                        listBuilder.addSound(components, productComponents.getDemoSound2(), true);
                        listBuilder.addSound(components, productComponents.getSound3(), false);
                        listBuilder.addSound(components, productComponents.getDemoSound3(), true);
                        listBuilder.addSound(components, productComponents.getSound4(), false);
                        listBuilder.addSound(components, productComponents.getDemoSound4(), true);
                        listBuilder.addSound(components, productComponents.getSound5(), false);
                        listBuilder.addSound(components, productComponents.getDemoSound5(), true);
                        listBuilder.addSound(components, productComponents.getSound6(), false);
                        listBuilder.addSound(components, productComponents.getDemoSound6(), true);
                        listBuilder.addMorpho(components, productComponents.getMorpho1());
                        listBuilder.addMorpho(components, productComponents.getMorpho2());
                        listBuilder.addWordForm(components, productComponents.getWordform1());
                        listBuilder.addWordForm(components, productComponents.getWordform2());
                        listBuilder.addPicture(components, productComponents.getPict(), false);
                        listBuilder.addPicture(components, productComponents.getDemoPict(), true);
                        final String type = product.getType();
                        Dictionary.DictionaryType dictionaryType = Dictionary.DictionaryType.NONE;
                        // The catalog type is matched to DictionaryType case-insensitively. An
                        // unknown or null type leaves NONE, which yields a single direction below.
                        for (final Dictionary.DictionaryType candidate : Dictionary.DictionaryType.values()) {
                            if (candidate.typeName.equalsIgnoreCase(type)) {
                                dictionaryType = candidate;
                                break;
                            }
                        }
                        final ArrayList<Dictionary.Direction> directions = new ArrayList<Dictionary.Direction>(2);
                        final Dict dict;
                        // The language pair comes from the dictionary the user can open: the full
                        // one when purchased, the demo one otherwise. The product's own languages
                        // are used when that component is absent.
                        if (access.isPurchased()) {
                            dict = product.getComponents().getDict();
                        }
                        else {
                            dict = product.getComponents().getDemoDict();
                        }
                        final Pair<String, String> direction;
                        if (dict != null) {
                            direction = new Pair<String, String>(dict.getLangFromShort(), dict.getLangToShort());
                        }
                        else {
                            direction = new Pair<String, String>(product.getLangFromShort(), product.getLangToShort());
                        }
                        final Pair<Integer, Integer> langsShortToIntPair = new Pair<Integer, Integer>(LanguageCodes.fromShort(direction.first), LanguageCodes.fromShort(direction.second));
                        // A bilingual dictionary gets both directions. For languages A and B it
                        // gets A→B and then B→A; every other type gets only A→B.
                        if (dictionaryType.equals(Dictionary.DictionaryType.BILINGUAL)) {
                            directions.add(dictionariesCreator.createDirection(langsShortToIntPair.first, langsShortToIntPair.second));
                            directions.add(dictionariesCreator.createDirection(langsShortToIntPair.second, langsShortToIntPair.first));
                        }
                        else {
                            directions.add(dictionariesCreator.createDirection(langsShortToIntPair.first, langsShortToIntPair.second));
                        }
                        final LocalizedNameProvider nameProvider = new LocalizedNameProvider(dictionariesCreator, productCatalog.getLocale().getDefault(), product.getNamesMap());
                        // The abbreviation map for this prcId may be missing. The provider is then
                        // built with a null map.
                        final LocalizedNameProvider abbrProvider = new LocalizedNameProvider(dictionariesCreator, productCatalog.getLocale().getDefault(), dictIdToAbbrMapAll.get(prcId));
                        final MarketingData genericData = dictionariesCreator.getCatalogInfo(product, prcId);
                        final Dictionary.Builder builder = new Dictionary.Builder(dictionaryId, nameProvider, abbrProvider, paths);
                        builder.catalogInfo = genericData;
                        builder.directions = directions;
                        builder.type = dictionaryType;
                        builder.licenseState = access;
                        builder.components = components;
                        final Boolean removedFromSale = product.getRemovedFromSale();
                        // The builder's default removedFromSale is kept unless the catalog sets
                        // the flag explicitly.
                        if (removedFromSale != null) {
                            builder.removedFromSale = removedFromSale;
                        }
                        builder.demoFts = product.getGenericData().isDemoFts();
                        builder.promiseFtsInDemo = product.getGenericData().isPromiseFTSinDemo();
                        builder.quizEnabled = product.getGenericData().isQuizEnabled();
                        builder.wotdEnabled = product.getGenericData().isWotdEnabled();
                        final String ftsType = product.getGenericData().getFtsType();
                        Dictionary.FtsType dictionaryFtsType = Dictionary.FtsType.Regular;
                        // Unlike DictionaryType, FtsType is matched case-sensitively. A missing or
                        // unknown value falls back to Regular.
                        for (final Dictionary.FtsType candidate : Dictionary.FtsType.values()) {
                            if (candidate.typeName.equals(ftsType)) {
                                dictionaryFtsType = candidate;
                                break;
                            }
                        }
                        builder.ftsType = dictionaryFtsType;
                        dictionaries.add(new Dictionary(builder, null));
                    }
                }
            }
            final Dictionary[] dictionariesArray = dictionaries.toArray(new Dictionary[0]);
            // A dictionary whose catalog info is null, or not marked hidden, is visible. Hidden
            // dictionaries go to a separate array, which HiddenDictionariesChecker uses later.
            if (dictionariesArray.length > 0) {
                final List<Dictionary> publicDictionaries = new ArrayList<Dictionary>(dictionariesArray.length);
                final List<Dictionary> hiddenDictionaries = new ArrayList<Dictionary>(dictionariesArray.length);
                for (final DictionaryInfo dict2 : dictionariesArray) {
                    final MarketingData catalogInfo = dict2.status;
                    if (catalogInfo == null || !catalogInfo.hidden) {
                        publicDictionaries.add((Dictionary) dict2);
                    }
                    else {
                        hiddenDictionaries.add((Dictionary) dict2);
                    }
                }
                dictionariesInfoProvider.visibleDictionaries = publicDictionaries.toArray(new Dictionary[0]);
                dictionariesInfoProvider.hiddenDictionaries = hiddenDictionaries.toArray(new Dictionary[0]);
                final ArrayList<FeatureName> demoVersionFeatureNamesList = new ArrayList<FeatureName>();
                final ArrayList<FeatureName> fullVersionFeatureNamesList = new ArrayList<FeatureName>();
                final Map<FeatureName, FeatureName> demoToFullFeatureNamesMap = new HashMap<FeatureName, FeatureName>();
                // Every component's feature name is added to the demo list or the full list
                // according to its demo flag. Duplicates are not removed, so a name repeated
                // across dictionaries appears more than once.
                for (final Dictionary dict3 : dictionariesArray) {
                    for (final DictionaryComponent component : dict3.components) {
                        if (component.isDemo) {
                            demoVersionFeatureNamesList.add(component.featureName);
                        }
                        else {
                            fullVersionFeatureNamesList.add(component.featureName);
                        }
                    }
                    // Each demo component is mapped to the feature of the first full component of
                    // the same type in the same dictionary. No pair is made if there is no such
                    // component or its feature name is empty.
                    for (final DictionaryComponent component : dict3.components) {
                        if (component.isDemo) {
                            DictionaryComponent fullVartiantComponent = null;
                            for (final DictionaryComponent componentTmp : dict3.components) {
                                if (!componentTmp.isDemo && componentTmp.type == component.type) {
                                    fullVartiantComponent = componentTmp;
                                    break;
                                }
                            }
                            // The map is shared by all dictionaries. If any demo feature name is
                            // mapped twice, startup fails with this exception, even when the two
                            // mappings come from different dictionaries.
                            if (fullVartiantComponent != null && !FeatureName.isEmpty(fullVartiantComponent.featureName) && demoToFullFeatureNamesMap.put(component.featureName, fullVartiantComponent.featureName) != null) {
                                throw new IllegalStateException("Duplicate 'feature name' for demo components of dictionary");
                            }
                        }
                    }
                    // Dictionaries are keyed by id, so a later product with the same id replaces
                    // an earlier one in this map.
                    dictionariesInfoProvider.dictionaries.put(dict3.id, dict3);
                }
                dictionariesInfoProvider.demoFeatures = demoVersionFeatureNamesList.toArray(new FeatureName[0]);
                dictionariesInfoProvider.fullFeatures = fullVersionFeatureNamesList.toArray(new FeatureName[0]);
                dictionariesInfoProvider.demoToFullFeatures.putAll(demoToFullFeatureNamesMap);
            }
            // Second catalog pass: a "collection" product becomes a DictionaryPack when its
            // fullpack text matches GenericData.FULLPACK_PATTERN. Group 1 holds its languages and
            // group 4 holds its comma-separated member ids.
            final List<DictionaryPack> collections = new ArrayList<DictionaryPack>();
            final Catalog productCatalog2 = dictionariesCreator.getCatalog();
            if (productCatalog2 != null) {
                final Map<String, Map<String, String>> dictIdToAbbrMapAll3 = dictionariesCreator.getAbbreviationsMap();
                for (final Map.Entry<String, Product> prod : productCatalog2.getProductsMap().entrySet()) {
                    final Product product = prod.getValue();
                    final String prcId = prod.getKey();
                    final String fullpackField = product.getGenericData().getFullpack();
                    if ("collection".equals(product.getType()) && !TextUtils.isEmpty(fullpackField)) {
                        final Matcher matcher = GenericData.FULLPACK_PATTERN.matcher(fullpackField);
                        if (matcher.matches() && matcher.groupCount() >= 4) {
                            final String collectionsGroup = matcher.group(1);
                            final String dictionariesGroup = matcher.group(4);
                            if (!TextUtils.isEmpty(collectionsGroup) && !TextUtils.isEmpty(dictionariesGroup)) {
                                final int hypenIndex = collectionsGroup.indexOf(45);
                                final int fromLang;
                                final int toLang;
                                // Without the separator, one id is used for both languages. With
                                // it, the text before and after the separator is parsed
                                // separately. A negative result from parseId rejects the pack
                                // below.
                                if (hypenIndex < 0) {
                                    fromLang = BaseCatalogDictionariesCreator.parseId(collectionsGroup);
                                    toLang = fromLang;
                                }
                                else {
                                    fromLang = BaseCatalogDictionariesCreator.parseId(collectionsGroup.substring(0, hypenIndex));
                                    toLang = BaseCatalogDictionariesCreator.parseId(collectionsGroup.substring(hypenIndex + 1));
                                }
                                final LinkedList<Dictionary.DictionaryId> collectionsIds = new LinkedList<Dictionary.DictionaryId>();
                                final String[] splittedDictIds = dictionariesGroup.split(",");
                                for (final String dictIdStr : splittedDictIds) {
                                    final int dictId = BaseCatalogDictionariesCreator.parseId(dictIdStr);
                                    // Ids that parse to a negative value are dropped. Kept ids are
                                    // rebuilt from the parsed int, so a parsed value of 7 becomes
                                    // id "7" however it was written.
                                    if (dictId >= 0) {
                                        final String dictIdReformatted = Integer.toString(dictId);
                                        collectionsIds.add(new Dictionary.DictionaryId(dictIdReformatted));
                                    }
                                }
                                // A pack needs two valid languages and at least one member id.
                                // Packs always start in the demo license state.
                                if (fromLang >= 0 && toLang >= 0 && !collectionsIds.isEmpty()) {
                                    final Dictionary.DictionaryId dictionaryId2 = new Dictionary.DictionaryId(prcId);
                                    final DictionariesInfo.Paths paths2 = dictionariesCreator.getPaths(prcId);
                                    final LocalizedNameProvider nameProvider2 = new LocalizedNameProvider(dictionariesCreator, productCatalog2.getLocale().getDefault(), product.getNamesMap());
                                    final LocalizedNameProvider abbrProvider2 = new LocalizedNameProvider(dictionariesCreator, productCatalog2.getLocale().getDefault(), dictIdToAbbrMapAll3.get(prcId));
                                    final MarketingData genericData2 = dictionariesCreator.getCatalogInfo(product, prcId);
                                    // A missing removedFromSale value counts as false.
                                    final boolean removedFromSale = Boolean.TRUE.equals(product.getRemovedFromSale());
                                    collections.add(new DictionaryPack(dictionaryId2, nameProvider2, abbrProvider2, paths2, demoState, genericData2, removedFromSale, fromLang, toLang, collectionsIds));
                                }
                            }
                        }
                    }
                }
            }
            dictionariesInfoProvider.packs = collections.toArray(new DictionaryPack[0]);
            // allFeatures lists pack features first, then demo features, then full features. With
            // 2 packs, 3 demo and 4 full features, the array has length 9: demo features at
            // indexes 2–4 and full features at 5–8.
            dictionariesInfoProvider.allFeatures = new FeatureName[dictionariesInfoProvider.packs.length + dictionariesInfoProvider.demoFeatures.length + dictionariesInfoProvider.fullFeatures.length];
            for (int i2 = 0; i2 < dictionariesInfoProvider.packs.length; ++i2) {
                dictionariesInfoProvider.allFeatures[i2] = dictionariesInfoProvider.packs[i2].featureName;
            }
            System.arraycopy(dictionariesInfoProvider.demoFeatures, 0, dictionariesInfoProvider.allFeatures, dictionariesInfoProvider.packs.length, dictionariesInfoProvider.demoFeatures.length);
            System.arraycopy(dictionariesInfoProvider.fullFeatures, 0, dictionariesInfoProvider.allFeatures, dictionariesInfoProvider.packs.length + dictionariesInfoProvider.demoFeatures.length, dictionariesInfoProvider.fullFeatures.length);
            // One engine instance serves both as the article engine and as the information engine.
            final SlovoedEngine engine = new SlovoedEngine(context);
            AppInitializer.slovoedEngine = engine;
            AppInitializer.engineRegistry = engine;
            appFeatures = new SoundLoader(context);

            final Resources resources = context.getResources();
            final BillingProvider licenseActionHolder = AppConfig.billingProvider;
            final Map<Dictionary.DictionaryId, Dictionary> dicts = dictionariesInfoProvider.dictionaries;

            final Catalog catalog = dictionariesCreator.getCatalog();
            if (catalog != null) {
                if (catalog.getTrialLengthInDays() != null) {
                    Integer.parseInt(catalog.getTrialLengthInDays());
                }
                for (Map.Entry<String, Product> entry : catalog.getProductsMap().entrySet()) {
                    final String idStr = entry.getKey();
                    final Dictionary dictionary = dicts.get(new Dictionary.DictionaryId(idStr));
                    if (dictionary != null) {
                        for (DictionaryComponent cmp : dictionary.components) {
                            if (cmp != null && DictionaryComponent.Type.WORD_BASE.equals(cmp.type)) {
                                Long.valueOf(idStr);
                                if ((BillingProviderImpl) licenseActionHolder == null) {
                                    throw null;
                                }
                                break;
                            }
                        }
                    }
                }
            }
            // A billing provider is required. Without one, throw null raises a
            // NullPointerException.
            if ((BillingProviderImpl) licenseActionHolder == null) {
                throw null;
            }

            final Class launchActivity = AppConfig.launchActivity;
            BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher);

            // Notification channels exist only from Android 8.0 (API 26). Older versions skip
            // channel creation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    final String name = context.getString(R.string.utils_slovoed_ui_common_notification_channel_name);
                    notificationManager.createNotificationChannel(new NotificationChannel("SLOVOED_NOTIFICATION_CHANNEL", name, NotificationManager.IMPORTANCE_HIGH));
                }
            }

            final boolean alternativeMode = AppMode.alternative;
            // The screen opener is obtained before the settings manager is built because the
            // settings manager is given it right away.
            final FeatureFlags screenOpener = controllerRegistry = AppConfig.navigationManager.getScreenOpener("BILINGUAL_SQLITE_CONTROLLER", alternativeMode);
            try {
                // Storages come from AppConfig.settingsStorages. A SettingsInitException is
                // printed and turned into SettingsManagerInitException, which ends startup.
                final SettingsStorage[] storages = AppInitializer.createStorages(context);
                final SettingsDefaults settingsDefaults = AppConfig.settingsDefaults;
                final BaseSettingsManager baseSettingsManager = new BaseSettingsManager(context, storages, settingsDefaults);
                AppInitializer.settingsManager = baseSettingsManager;
                baseSettingsManager.screenOpener = screenOpener;
                SettingsProvider.instance = baseSettingsManager;
            }
            catch (SettingsInitException e) {
                e.printStackTrace();
                throw new SettingsManagerInitException();
            }
            // The engine holder needs the settings manager, so it can only be created after the
            // block above succeeds.
            EngineHolderProvider.instance = engineHolder = new EngineHolderImpl(context, settingsManager);

            final SettingsManager2 splashSettingsManager = settingsManager;
            final List<SplashScreen> splashScreens = new ArrayList<SplashScreen>();
            final SplashScreen.Factory[] splashFactories = AppConfig.splashScreenFactories;
            // A factory may return null. That scene is skipped and not passed to the splash
            // manager.
            if (splashFactories != null) {
                for (int i2 = 0; i2 < splashFactories.length; i2++) {
                    final SplashScreen scene = splashFactories[i2].create(context);
                    if (scene != null) {
                        splashScreens.add(scene);
                    }
                }
            }
            final SplashScreenManager splashScreenManager;
            try {
                final SplashScreen[] scenes = splashScreens.toArray(new SplashScreen[0]);
                splashScreenManager = splashMarker = new SplashScreenManager(splashSettingsManager, scenes, MainActivity.class);
            }
            catch (LoadException e) {
                throw new IllegalStateException(e);
            }
            SplashScreenManagerHolder.instance = splashScreenManager;
            // Each checker is added only when its factory is configured, in this order: free
            // features, demo features, exception features, hidden dictionaries, catalog.
            final List<LicenseChecker> licenseWorkflows = new ArrayList<LicenseChecker>();
            if (AppConfig.freeFeaturesCheckerFactory != null) {
                final FeatureName[] demoFeatures = dictionariesInfoProvider.demoFeatures;
                final Object freeFeaturesCompanion = FreeFeaturesChecker.Companion;
                // The demo feature names become a sorted set, so repeated names from the demo list
                // count once.
                licenseWorkflows.add(new FreeFeaturesChecker(new TreeSet<FeatureName>(Arrays.asList(demoFeatures))));
            }
            final DemoFeatureCheckerFactory featureCheckerFactory = AppConfig.demoFeatureCheckerFactory;
            if (featureCheckerFactory != null) {
                licenseWorkflows.add(featureCheckerFactory.create(dictionariesInfoProvider.demoToFullFeatures));
            }
            final ExceptionFeaturesCheckerFactory featureCheckerWithExceptionsFactory = AppConfig.exceptionFeaturesCheckerFactory;
            if (featureCheckerWithExceptionsFactory != null) {
                // The exception-features checker is created with an empty list of exceptions.
                licenseWorkflows.add(featureCheckerWithExceptionsFactory.create(new String[0]));
            }
            if (AppConfig.hiddenDictionariesCheckerFactory != null) {
                licenseWorkflows.add(new HiddenDictionariesChecker(dictionariesInfoProvider.hiddenDictionaries));
            }
            // Builds the catalog checker's requirements. Each visible dictionary contributes its
            // own features. Each pack contributes the components of its member dictionaries
            // together with the pack's own feature name.
            final ActivationConfig productRestrictions = AppConfig.catalogCheckerFactory;
            if (productRestrictions != null) {
                final Dictionary[] dictionaries2 = dictionariesInfoProvider.visibleDictionaries;
                final DictionaryPack[] collections2 = dictionariesInfoProvider.packs;
                final FeatureCollector catalogSrc = (FeatureCollector) productRestrictions;
                final HashSet<FeatureKey> deps = new HashSet<FeatureKey>();
                // Only visible dictionaries are indexed here. A pack member that is hidden, or
                // unknown, adds no components to the pack.
                final Map<Dictionary.DictionaryId, Dictionary> dictsTmp = new HashMap<Dictionary.DictionaryId, Dictionary>(dictionaries2.length);
                for (final Dictionary dict4 : dictionaries2) {
                    FeatureCollector.addFeatures(deps, dict4.status, dict4.components, null);
                    dictsTmp.put(dict4.id, dict4);
                }
                for (final DictionaryPack collection : collections2) {
                    final TreeSet<FeatureName> featuresDemo = new TreeSet<FeatureName>();
                    final LinkedList<DictionaryComponent> featuresFull = new LinkedList<DictionaryComponent>();
                    for (final Dictionary.DictionaryId dictId2 : collection.dictionaryIds) {
                        final Dictionary dictionary2 = dictsTmp.get(dictId2);
                        if (dictionary2 != null) {
                            for (final DictionaryComponent component2 : dictionary2.components) {
                                final FeatureName featureNameTmp = component2.featureName;
                                // Within one pack, the first component seen for each feature name
                                // is kept. Later components with the same name, often from another
                                // member dictionary, are skipped.
                                if (!featuresDemo.contains(featureNameTmp)) {
                                    featuresFull.add(component2);
                                    featuresDemo.add(featureNameTmp);
                                }
                            }
                        }
                    }
                    FeatureCollector.addFeatures(deps, collection.status, featuresFull, collection.featureName);
                }
                // Feature names are grouped by SKU in a TreeMap, so SKUs are sorted. For example,
                // keys (s1,f1), (s1,f2) and (s2,f3) become s1→[f1,f2] and s2→[f3]. The order
                // within each list follows HashSet iteration.
                final TreeMap<String, List<FeatureName>> requirementsCatalogData = new TreeMap<String, List<FeatureName>>();
                for (final FeatureKey dep : deps) {
                    List<FeatureName> fullFeatures = requirementsCatalogData.get(dep.sku);
                    if (fullFeatures == null) {
                        fullFeatures = new LinkedList<FeatureName>();
                        requirementsCatalogData.put(dep.sku, fullFeatures);
                    }
                    fullFeatures.add(dep.feature);
                }
                final LicenseCatalog catalog2 = new LicenseCatalog(catalogSrc.sourceId, deps);
                licenseWorkflows.add(new CatalogLicenseChecker(requirementsCatalogData, catalog2));
            }
            final LicenseChecker[] licenseChecker0 = licenseWorkflows.toArray(new LicenseChecker[0]);
            if (licenseChecker0 != null) {
                // Every checker receives the settings manager before initLicense hands the
                // checkers to the license source.
                for (final LicenseChecker checker : licenseChecker0) {
                    checker.setSettingsManager(settingsManager);
                }
                initLicense(context, licenseChecker0, dictionariesInfoProvider);
            }
            final SettingsManager2 offlineSettingsManager = settingsManager;
            final AnalyticsTracker.Listener offlineManagerBuilder = AppConfig.offlineManagerBuilder;
            // The hint config receives the configured storage and the settings. The offline
            // manager is then built from those two fields.
            if (offlineManagerBuilder != null) {
                final HintBase offlineStorage = AppConfig.offlineStorage;
                final HintConfig builder = (HintConfig) offlineManagerBuilder;
                builder.manager = offlineStorage;
                builder.settings = offlineSettingsManager;
                final Object offlineCompanion = OfflineManagerImpl.Companion;
                offlineManager = new OfflineManagerImpl(builder.manager, builder.settings);
            }
            HintManagerHolder.instance = offlineManager;

            final SettingsManager2 accountSettingsManager = settingsManager;
            if (AppConfig.accountManagerFactory != null) {
                final Dictionary[] fullyAvaliableDicts = dictionariesInfoProvider.visibleDictionaries;
                final DictionaryPack[] fullyAvaliableCollections = dictionariesInfoProvider.packs;
                final int count = fullyAvaliableDicts.length + fullyAvaliableCollections.length;
                final Map<String, String> featureNamesById = new HashMap<String, String>(count);
                for (final Dictionary dict5 : fullyAvaliableDicts) {
                    featureNamesById.put(dict5.id.mId, dict5.getFeatureName().toString());
                }
                for (final DictionaryPack collection2 : fullyAvaliableCollections) {
                    featureNamesById.put(collection2.id.mId, collection2.featureName.toString());
                }
                final AccountManagerFactory accountManagerFactory = (AccountManagerFactory) AppConfig.accountManagerFactory;
                accountManagerFactory.settingsManager = accountSettingsManager;
                final Class accountActivity = AppConfig.accountActivity;
                final DialogFragment loginFragment = AppConfig.loginFragment;
                final DialogFragment registrationFragment = AppConfig.registrationFragment;
                final DialogFragment profileFragment = AppConfig.profileFragment;
                Context applicationContext = context.getApplicationContext();
                if (applicationContext != null) {
                    applicationContext = applicationContext.getApplicationContext();
                }
                accountManagerFactory.context = applicationContext;
                Auth0Config auth0Config = null;
                // auth0Config stays null unless there is an application context, a settings
                // manager, parsed data with extra properties, non-empty domain and integration
                // values, and h_2.d0(licenses) is false.
                if (applicationContext != null && accountManagerFactory.settingsManager != null) {
                    final com.galmefen.utils_slovoed.pdahpc.Catalog pdahpcCatalog = PDAHPCDataParser.parse(applicationContext);
                    if (pdahpcCatalog != null) {
                        final Extra extra = pdahpcCatalog.getExtra();
                        if (extra != null) {
                            final Auth0Properties auth0Properties = extra.getAuth0Properties();
                            if (auth0Properties != null) {
                                final String environmentDomain = auth0Properties.environmentDomain;
                                final String integration = auth0Properties.integration;
                                final HashMap licenses = new HashMap<>();
                                for (Map.Entry entry : auth0Properties.licenseMap.entrySet()) {
                                    // Each license value is split at commas into an array, so
                                    // "a,b" becomes ["a","b"] under the same key.
                                    final String[] values = ((String) entry.getValue()).split(",");
                                    licenses.put(entry.getKey(), values);
                                }
                                if (!TextUtils.isEmpty(environmentDomain) && !TextUtils.isEmpty(integration) && !h_2.d0(licenses)) {
                                    auth0Config = new Auth0Config(environmentDomain, integration, licenses, accountManagerFactory.callbackScheme, accountManagerFactory.callbackHost);
                                }
                            }
                        }
                    }
                }
                // When accountManagerFactory is null this block is skipped, and licenseManager
                // keeps its previous value, null on first start.
                licenseManager = new AccountManagerImpl(accountManagerFactory.settingsManager, accountManagerFactory.context, auth0Config);
            }
            final EngineFeatures features = appFeatures;
            final FeatureFlags managerScreenOpener = controllerRegistry;
            final EngineArticle managerEngine = slovoedEngine;
            final SettingsManager2 managerSettingsManager = settingsManager;
            final AccountManager managerAccountManager = licenseManager;
            final String[] primaryDictIds = AppConfig.primaryDictionaryIds;
            // The primary dictionary ids from AppConfig are wrapped in DictionaryId objects,
            // keeping their order.
            final Dictionary.DictionaryId[] dictPrcIds = new Dictionary.DictionaryId[primaryDictIds.length];
            int idIndex = 0;
            for (final String primaryDictIdString : primaryDictIds) {
                dictPrcIds[idIndex] = new Dictionary.DictionaryId(primaryDictIdString);
                idIndex++;
            }
            final DownloaderSettings downloaderSettings = new DownloaderSettings();
            downloaderSettings.context = context;
            final float density = context.getResources().getDisplayMetrics().density;
            final Bitmap launcherBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
            // The large download icon is 48 density-independent pixels. At density 2.0 it is
            // scaled to 96×96 pixels; at 1.5 it is 72×72.
            final int iconSize = (int) (density * 48.0F);
            downloaderSettings.largeIcon = Bitmap.createScaledBitmap(launcherBitmap, iconSize, iconSize, true);
            downloaderSettings.channelId = "SLOVOED_HTTP_DOWNLOADER_NOTIFICATION";
            final DownloadNotificationInfo notificationInfo = downloaderSettings.notificationInfo = AppConfig.downloadNotificationInfo;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                final Resources downloadResources = context.getResources();
                // On Android 8.0 and later a download notification info object is required.
                // Without one, throw null raises a NullPointerException before the channel is
                // created.
                if ((DefaultDownloadNotificationInfo) notificationInfo == null) {
                    throw null;
                }
                final String channelName = downloadResources.getString(app.core.common.R.string.utils_slovoed_ui_common_download);
                downloaderSettings.channel = new NotificationChannel("SLOVOED_HTTP_DOWNLOADER_NOTIFICATION", channelName, NotificationManager.IMPORTANCE_DEFAULT);
            }
            downloaderSettings.appState = new DownloadNotificationIntents(context);
            final DictionaryManagerImpl createdManager;
            try {
                if (AppConfig.catalogLoaderBuilder != null) {
                    AppConfig.catalogLoaderBuilder.setContext(context).setSettingsManager(managerSettingsManager).setDictionariesInfo(dictionariesInfoProvider).build();
                }
                final Object dictionaryManagerCompanion = DictionaryManagerImpl.Companion;
                final Factories.BiFactory<Context, DictionaryManager, DictionaryResourcesProvider> resourcesFactory = DictionaryResourcesProvider::new;
                final BillingProvider billingProvider = AppConfig.billingProvider;
                // The dictionary manager receives the license registry, catalog data, settings,
                // engine, download settings, account manager and screen opener. A ManagerException
                // is printed and turned into DictionaryManagerInitException.
                createdManager = new DictionaryManagerImpl(context, purchaseRegistry, dictionariesInfoProvider, managerSettingsManager, managerEngine, resourcesFactory, dictPrcIds, billingProvider, downloaderSettings, managerAccountManager, managerScreenOpener);
                dictionaryManager = createdManager;
            }
            catch (ManagerException e2) {
                e2.printStackTrace();
                throw new DictionaryManagerInitException();
            }
            final Class launchActivity2 = AppConfig.launchActivity;
            final DictionaryManagerImpl.ActivityClasses activities = createdManager.activities;
            activities.launchActivity = launchActivity2;
            activities.mainActivity = MainActivity.class;
            final DictionaryManagerImpl a22 = (DictionaryManagerImpl) dictionaryManager;
            // ready is set only after the launch and main activity classes have been assigned on
            // the manager.
            a22.ready = true;
            final Dictionary.DictionaryId firstDictId = AppConfig.defaultDictionaryId;
            final Dictionary.Direction firstDictDirection = AppConfig.defaultDirection;
            Dictionary firstDictionary = null;
            // The default dictionary must match the configured id and be a Dictionary, so a pack
            // with that id is never chosen.
            for (final DictionaryInfo candidate : a22.dictionaries) {
                if (candidate.id.equals(firstDictId) && candidate instanceof Dictionary) {
                    firstDictionary = (Dictionary) candidate;
                    break;
                }
            }
            if (firstDictionary != null) {
                // If the configured direction is not valid for that dictionary, its first
                // direction is used. With no directions, or no matching dictionary,
                // selectedDictionary is left as the manager set it.
                Dictionary.Direction validFirstDirection = a22.findDirection(firstDictionary, firstDictDirection);
                if (validFirstDirection == null && !firstDictionary.directions.isEmpty()) {
                    validFirstDirection = (Dictionary.Direction) firstDictionary.directions.iterator().next();
                }
                if (validFirstDirection != null) {
                    a22.selectedDictionary = new DictionaryAndDirection(firstDictId, validFirstDirection);
                }
            }
            final DictionaryManager registeredManager = dictionaryManager;
            // The engine features object must be present before the dictionary manager is
            // published; if it is null, throw null raises a NullPointerException.
            if ((SoundLoader) features == null) {
                throw null;
            }
            DictionaryManagerHolder.instance = registeredManager;

            final DictionaryManager dictionaryManagerInfoProvider = dictionaryManager;
            final AboutConfig aboutConfig = AppConfig.aboutConfig;
            final EngineInformation informationEngine = AppInitializer.engineRegistry;
            final AboutControllerImpl aboutController = new AboutControllerImpl(dictionaryManagerInfoProvider, informationEngine);
            informationController = aboutController;
            final Class aboutActivity = AppConfig.aboutActivity;
            // The "INFORMATION_ABOUT" entry is created if missing. Its activity class is filled
            // only when empty, keeping any class set earlier. initInformation refers to the same
            // key.
            AboutControllerImpl.EntryInfo aboutActivityData = aboutController.entries.get("INFORMATION_ABOUT");
            if (aboutActivityData == null) {
                final Map<String, AboutControllerImpl.EntryInfo> aboutActivities = aboutController.entries;
                aboutActivityData = new AboutControllerImpl.EntryInfo(null);
                aboutActivities.put("INFORMATION_ABOUT", aboutActivityData);
            }
            if (aboutActivityData.activityClass == null) {
                aboutActivityData.activityClass = aboutActivity;
            }
            AboutControllerHolder.controller = informationController;
            final DictionaryManager dataProvider = dictionaryManager;
            PresenterHolder.current = dictionaryListController = new DictionaryPresenter(dataProvider);
            final DictionaryPresenter listController = dictionaryListController;
            // compareAndSet keeps the first context stored. Later calls do not replace it.
            StringResources.context.compareAndSet(null, context.getApplicationContext());
            listController.dictionaryFactory.set(new ResourceString(R.string.utils_slovoed_ui_common_dictionary_list_default_title));
            dictionaryListController.defaultIcon.set(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
            dictionaryListController.getController("DEFAULT_CONTROLLER");
            relatedDictionaries = AppConfig.relatedDictionaries;
            final SettingsManager2 analyticsSettingsManager = settingsManager;
            final Analytics analytics = AppConfig.analytics;
            analyticsHolder = analytics;
            // Analytics is required and must be an AnalyticsImpl. It is registered for settings
            // changes and immediately applies the current analytics-enabled flag.
            if (analytics == null) {
                throw null;
            }
            final AnalyticsImpl analyticsImpl = (AnalyticsImpl) analytics;
            if (analyticsSettingsManager == null) {
                throw new IllegalArgumentException("Cant initalize " + AnalyticsImpl.class.getCanonicalName() + ". Context or settings manager is null");
            }
            analyticsImpl.context = context;
            analyticsSettingsManager.registerNotifier(analyticsImpl);
            analyticsImpl.applySettings(analyticsSettingsManager.getApplicationSettings().isAnalyticsEnabled());
            // A second initialization throws IllegalStateException instead of replacing
            // Analytics.instance.
            if (Analytics.instance != null) {
                throw new IllegalStateException("Analytics already initialized. Multiple instance or initialization unavailable");
            }
            Analytics.instance = analytics;
            final EngineFeatures learningFeatures = appFeatures;
            final DictionaryManager learningDictionaryManager = dictionaryManager;
            final PlayerBuilder.Builder learningStorageBuilder = AppConfig.learningStorageBuilder;
            // Without a learning storage builder, the sound player is created with a null storage.
            final PlayerBuilder learningStorage = learningStorageBuilder != null ? learningStorageBuilder.withContext(context).withEngine(learningFeatures).build() : null;
            learningManager = new SoundPlayerImpl(learningFeatures, learningDictionaryManager, learningStorage);
            final NewsManager.Builder newsManagerBuilder = AppConfig.newsManagerBuilder;
            if (newsManagerBuilder != null) {
                final SettingsManager2 newsSettingsManager = settingsManager;
                final NewsManagerBuilder builder = (NewsManagerBuilder) newsManagerBuilder;
                builder.settingsManager = newsSettingsManager;
                builder.dictionaryListSource = dictionaryListController;
                builder.offlineManager = offlineManager;
                builder.screenOpener = controllerRegistry;
                final NotificationIconProvider iconProvider = AppConfig.newsNotificationIcons;
                final int smallIcon;
                if (iconProvider != null) {
                    final NotificationIconType iconType = NotificationIconType.NOTIFICATION_SMALL_ICON;
                    final NotificationIconProviderImpl iconProviderImpl = (NotificationIconProviderImpl) iconProvider;
                    // The small icon comes from the static icon map. If the map has no entry for
                    // this type, intValue throws NullPointerException.
                    smallIcon = NotificationIconProviderImpl.icons.get(iconType).intValue();
                }
                else {
                    smallIcon = R.mipmap.ic_launcher;
                }
                // News notifications use the "chanel_news" channel id, the chosen small icon, the
                // launcher drawable as large icon, and open MainActivity.
                final NewsNotificationOptions notificationOptions = new NewsNotificationOptions("chanel_news", smallIcon, R.drawable.ic_launcher, MainActivity.class);
                final String id = PDAHPCDataParser.parse(context).getId();
                final NewsManager.Mode mode = NewsManager.Mode.CONTAINER_MODE;
                NewsManagerHolder.instance = newsManager = new NewsManagerImpl(context, builder.settingsManager, builder.dictionaryListSource, builder.offlineManager, builder.screenOpener, notificationOptions, id, mode, "paragon-slovoed");
            }
            final DictionaryManager favoritesDictionaryManager = dictionaryManager;
            final AnalyticsTracker favoritesOfflineManager = offlineManager;
            final FeatureFlags favoritesScreenOpener = controllerRegistry;
            final EngineArticle favoritesEngine = slovoedEngine;
            final SettingsManager2 favoritesSettingsManager = settingsManager;
            final SoundPlayer favoritesLearningManager = learningManager;
            final DictionaryPresenter favoritesListController = dictionaryListController;
            final MigrationBase.MigrationBuilder[] favoritesBackupBuilders = AppConfig.favoritesBackupProviderBuilders;
            final LinkedList<MigrationBase> favoritesBackupProviders = new LinkedList<MigrationBase>();
            // Favorites migrators are built like the history ones: one per configured builder,
            // with an empty list when there are none.
            if (favoritesBackupBuilders != null) {
                for (int i5 = 0; i5 < favoritesBackupBuilders.length; i5++) {
                    favoritesBackupProviders.add(favoritesBackupBuilders[i5].withContext(context).registerDictionaryManager(favoritesDictionaryManager).withSettings(favoritesSettingsManager).build());
                }
            }
            // The configured favorites builder must be a FavoritesControllerFactory, or the cast
            // throws ClassCastException.
            final FavoritesControllerFactory favoritesBuilder = (FavoritesControllerFactory) AppConfig.favoritesManagerBuilder;
            favoritesBuilder.resourceHelper = favoritesEngine;
            favoritesBuilder.serializerHelper = favoritesOfflineManager;
            favoritesBuilder.itemClass = AppConfig.favoritesActivity;
            favoritesBuilder.nodeClass = AppConfig.favoritesBackupManagerCreator;
            favoritesBuilder.favoritesKey = "com.oup.elt.dicts.italian.bilingual.favorites_manager.fileprovider";
            favoritesBuilder.screenOpener = favoritesScreenOpener;
            favoritesBuilder.engineSerializer = (EngineSerializer) favoritesEngine;
            favoritesBuilder.settings = favoritesSettingsManager;
            favoritesBuilder.dictionaryManager = favoritesDictionaryManager;
            favoritesBuilder.themeManager = favoritesListController;
            favoritesBuilder.editMode = favoritesLearningManager;
            favoritesBuilder.sorter = AppConfig.favoritesOptions;
            favoritesBuilder.pageClass = AppConfig.favoritesDefaults;
            favoritesBuilder.initialItems = favoritesBackupProviders;
            favoritesBuilder.maxItems = 1000;
            favoritesBuilder.context = context;
            FavoritesManagerHolder.instance = flashcardsManager = favoritesBuilder.create();
            // The order of these calls matters. History and test mode come first. initArticles
            // comes before initBilingualSqlite, which sets sqliteController. initInformation and
            // initWordOfTheDay come after that. initNavigation comes before initQuiz and
            // initFlashCards, which use navigationManager.
            initHistory(context, dictionaryManager, offlineManager, controllerRegistry, slovoedEngine, settingsManager, learningManager, dictionaryListController);
            initTestMode(dictionaryManager, flashcardsManager, historyController, newsManager, slovoedEngine);
            initArticles(dictionaryManager, offlineManager, controllerRegistry, slovoedEngine, settingsManager, learningManager, testModeController, dictionaryListController);
            initBilingualSqlite(licenseManager, dictionaryManager, flashcardsManager, offlineManager, historyController, slovoedEngine, settingsManager, articleController, learningManager);
            initInformation(context, informationController, sqliteController, dictionaryManager, slovoedEngine);
            initWordOfTheDay(context, settingsManager, slovoedEngine, AppConfig.navigationManager, learningManager, dictionaryManager, offlineManager);
            initNavigation(sqliteController, dictionaryManager, licenseManager, engineRegistry, flashcardsManager, offlineManager, historyController, newsManager, controllerRegistry, articleController, settingsManager, dictionaryListController);
            initQuiz(context, dictionaryManager, offlineManager, navigationManager, settingsManager, learningManager);
            initFlashCards(context, dictionaryManager, navigationManager, slovoedEngine, settingsManager, learningManager);
            // The splash manager is attached only after all controllers exist.
            sqliteController.splashScreenManager = splashMarker;
            // The open dictionary API service and its shared components receive the finished
            // dictionary manager, controller manager, non-alternative article config class and
            // splash manager.
            OpenDictionaryAPIService.setDictionaryManager(dictionaryManager);
            OdapiComponents.resourcesProvider = new DictionaryResourcesProvider(context, dictionaryManager);
            OpenDictionaryAPIService.setControllerManager(sqliteController);
            OpenDictionaryAPIService.setArticleConfigClass(AppConfig.articleConfig.getClass());
            OdapiComponents.splashScreenManager = splashMarker;
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Creates one SettingsStorage per class listed in AppConfig.settingsStorages, in list order. A
    // public no-argument constructor is tried first; if that fails, a constructor taking a Context
    // is tried.
    public static SettingsStorage[] createStorages(final Context context) {
        final List<SettingsStorage> storages = new ArrayList<SettingsStorage>();
        for (final Class storageClass : AppConfig.settingsStorages) {
            SettingsStorage storage = null;
            try {
                storage = (SettingsStorage) storageClass.getConstructor().newInstance();
            }
            catch (Exception ex) {}
            // The Context constructor is tried only when the no-argument attempt failed, so a
            // class with both constructors is built without the context.
            if (storage == null) {
                try {
                    storage = (SettingsStorage) storageClass.getConstructor(Context.class).newInstance(context);
                }
                catch (Exception ex) {}
            }
            if (storage == null) {
                // A class with neither constructor ends startup with ExceptionInInitializerError.
                // The exceptions from both attempts are discarded.
                throw new ExceptionInInitializerError("Can't init storage: No such constructor. You storage should contains constructor without parameters, or constructor with one parameter: Context");
            }
            storages.add(storage);
        }
        return storages.toArray(new SettingsStorage[0]);
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException. Because of erasure, the cast does
        // nothing at run time, so the original Throwable is thrown unchanged. The RuntimeException
        // return type lets callers write throw sneakyThrow(e), so the compiler treats the catch
        // block as ending there.
        throw (T) thrown;
    }
}
