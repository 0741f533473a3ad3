/*
 * Immutable result of a special search: the id of the matching article, an anchor inside it and
 * the matched phrase, kept as public final fields with getters.
 */
package com.galmefen.engine.nativewrapper.data;

public class SpecialSearchFindResult {

    public final String mArticleId;
    public final String mAnchor;
    public final String mPhrase;

    public SpecialSearchFindResult(String articleId,
                                   String anchorId,
                                   String phrase) {
        mArticleId = articleId;
        mAnchor = anchorId;
        mPhrase = phrase;
    }

    public String getAnchor() {
        return mAnchor;
    }

    public String getArticleId() {
        return mArticleId;
    }

    public String getPhrase() {
        return mPhrase;
    }
}
