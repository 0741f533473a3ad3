package app.article;

/**
 * Which list or kind of information an article comes from.
 */
public enum InteractiveInfoType {
    Unknown,
    RegularSearch,
    AdditionalInfo,
    FullTextSearchBase,
    FullTextSearchHeadword,
    FullTextSearchTranslation,
    FullTextSearchExample,
    FullTextSearchIdioms,
    FullTextSearchPhrasalVerbs,
    MorphologyArticles,
    CustomList,
    PopupArticles,
    SpecialAdditionalInteractiveInfo
}
