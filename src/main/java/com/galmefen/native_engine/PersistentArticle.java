package com.galmefen.native_engine;

import java.io.Serializable;

/**
 * Article reference kept in favourites and history: the dictionary and the engine's article key.
 */
public final class PersistentArticle implements Serializable {
    public final String dictId;
    public final byte[] historyElement;
    /**
     * Labels (tags) of the article.
     */
    public final String[] highlights;

    public PersistentArticle(String dictId, byte[] historyElement, String[] highlights) {
        this.dictId = dictId;
        this.historyElement = historyElement;
        this.highlights = highlights;
    }
}
