/*
 * Holds the descriptive data of one dictionary article as immutable public fields with matching
 * getters, and derives two extra flags by searching the article id for fixed substrings.
 */
package com.galmefen.engine.nativewrapper.data;

public class ArticleMetadata {

    public final String mArticleId;
    public final String mHeadword;
    public final String mSortKey;
    public final String mSoundKey;
    public final String mLangFrom;
    public final String mLangTo;
    public final int mNumeration;
    public final String mPartOfSpeech;
    public final boolean mIsLocked;
    public final boolean mIsAdditional;

    /**
     * Parameter order differs from field order: sortKey comes before headword, and soundKey
     * follows partOfSpeech, so callers must pass arguments in this constructor's order.
     */
    public ArticleMetadata(String id,
                           String sortKey,
                           String headword,
                           String langFrom,
                           String langTo,
                           int numeration,
                           String partOfSpeech,
                           String soundKey,
                           boolean isLocked,
                           boolean isAdditional) {
        mArticleId = id;
        mSortKey = sortKey;
        mHeadword = headword;
        mLangFrom = langFrom;
        mLangTo = langTo;
        mNumeration = numeration;
        mPartOfSpeech = partOfSpeech;
        mSoundKey = soundKey;
        mIsLocked = isLocked;
        mIsAdditional = isAdditional;
    }

    public String getArticleId() {
        return mArticleId;
    }

    public String getHeadword() {
        return mHeadword;
    }

    public String getLangFrom() {
        return mLangFrom;
    }

    public String getLangTo() {
        return mLangTo;
    }

    public int getNumeration() {
        return mNumeration;
    }

    public String getPartOfSpeech() {
        return mPartOfSpeech;
    }

    public String getSortKey() {
        return mSortKey;
    }

    public String getSoundKey() {
        return mSoundKey;
    }

    public boolean isAdditional() {
        return mIsAdditional;
    }

    /**
     * True when the id contains "demo" anywhere, case-sensitively, so "abc_demo_1" gives true and
     * "Demo1" gives false; a null id throws NullPointerException.
     */
    public boolean isDemoAdditional() {
        return mArticleId.contains("demo");
    }

    public boolean isLocked() {
        return mIsLocked;
    }

    /**
     * Same case-sensitive substring test with "pracpron", independent of the stored mIsAdditional
     * flag.
     */
    public boolean isPracticePronunciation() {
        return mArticleId.contains("pracpron");
    }
}
