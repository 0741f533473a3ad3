/*
 * Values serve as keys for the hint text table, the per-screen callbacks and the setting keys;
 * seven of them, such as Quiz and Idioms, have no DefaultHintStrings entry.
 */
package app.hint;

/**
 * Represents all screens with hint.
 */


public enum ScreenType {
    History,
    Favorites,
    Quiz,
    WordOfTheDay,
    News,
    FullTextSearch,
    SimpleSearch,
    SwitchLanguage,
    FavoritesSort,
    AddToFavourites,
    PronunciationPractice,
    AudioBritish,
    AudioAmerican,
    AudioWorldEnglish,
    AudioOnlineStreaming,
    JumpToEntry,
    GoPartSpeech,
    Idioms,
    PhrasalVerbs,
    ArticleFullScreenView
}
