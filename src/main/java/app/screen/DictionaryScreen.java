/*
 * Lists the navigation screens as enum constants. Java numbers ordinals in declaration order, from
 * Article at 0 to Empty at 27, so inserting or moving a constant shifts the ordinal of every
 * constant after it.
 */
package app.screen;

/**
 * Screens of the navigation (order: NavigationUiBilingual(Tablet) switch on the ordinals)
 */
public enum DictionaryScreen
{
    Article,
    Additional,
    Search,
    Favorites,
    History,
    Dictionaries,
    Download,
    DictionaryDescription,
    Information,
    Settings,
    SettingsGeneral,
    NewsList,
    NewsItem,
    SettingsMyView,
    SettingsNotifications,
    QuizList,
    Quiz,
    QuizStatistic,
    QuizAchievement,
    Flashcards,
    WotDList,
    WotDItem,
    LogIn,
    RestorePurchase,
    RestorePurchasesQuestions,
    RestorePurchasesAnswer,
    BottomNavigation,
    /**
     * Empty is the last constant, ordinal 27.
     */
    Empty
}
