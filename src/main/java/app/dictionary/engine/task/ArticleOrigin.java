package app.dictionary.engine.task;

/**
 * Where an article comes from: the engine's list type (each origin covers the list types from minListType to
 * maxListType) and the id of its full-text search container.
 */
public enum ArticleOrigin {
    Unknown(0),
    RegularSearch(1),
    AdditionalInfo(2),
    FullTextSearchBase(3),
    FullTextSearchHeadword(4),
    FullTextSearchTranslation(5),
    FullTextSearchExample(6),
    FullTextSearchIdioms(7),
    FullTextSearchPhrasalVerbs(8);

    /**
     * Sorted by list type.
     */
    public static final ArticleOrigin[] VALUES = values();

    public final int id;
    public final int value;
    public final int minListType;
    public final int maxListType;

    ArticleOrigin(int listType) {
        this.id = listType;
        this.value = listType;
        this.minListType = listType;
        this.maxListType = listType;
    }
}
