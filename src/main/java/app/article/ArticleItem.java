/*
 * Immutable value for one dictionary article, built through the nested Builder. The Builder's
 * chainable setters fill public fields, and the private constructor copies them over. Identity is
 * the triple of dictionary id, position and article id. equals and hashCode use only these three,
 * so two items that differ only in title or data compare equal and hash alike. toString prints the
 * same triple plus an optional title, and the helper methods pick display text and test the
 * interactive-info type.
 */
package app.article;

import com.galmefen.article_manager.LinkInfo;
import com.galmefen.dictionary_manager.Dictionary;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * The dictionary id, article id and text of an article.
 */
public class ArticleItem implements Serializable {
    /**
     * Id of the dictionary this article belongs to.
     */
    public final Dictionary.DictionaryId dictionaryId;
    /**
     * Position of this article in source dictionary.
     */
    public final int position;
    /**
     * Id of this article.
     */
    public final String articleId;

    public final Dictionary.Direction direction;

    /**
     * Title of the article.
     */
    public final String title;
    public final String headword;
    public final String note;
    public final String extra;

    /**
     * Always false for built items, because the constructor reads no builder value for it;
     * isTemporary therefore returns false for them.
     */
    public final boolean isPlaceholder;

    public final boolean isFavorite;

    public final boolean isSearchable;

    public final String displayTitle;

    /**
     * Article data
     */
    public final byte[] data;

    public final boolean isTranslated;

    public final String subtitle;

    /**
     * Never null. The constructor substitutes an immutable empty list when the builder gave none.
     */
    public final List<Highlight> highlights;

    public final String tag;

    /**
     * The constructor sets this to null; no builder field feeds it.
     */
    public final LinkInfo[] links;
    public final InteractiveInfoType type;

    public final String[] variants;

    public final String extraData;

    /**
     * Where to go in the article (an anchor), or the hint the article was found with.
     */
    public final String hint;
    /**
     * Text searched for when the article was found.
     */
    public final String searchText;
    public final String sortKey;
    public final String soundKey;
    public final boolean hasSound;
    public final boolean locked;
    public final String[] labels;

    /**
     * Copies the builder fields one to one. The exceptions are isPlaceholder and links, which are
     * fixed, and highlights, which defaults to an empty list.
     */
    private ArticleItem(Builder builder) {
        dictionaryId = builder.dictionaryId;
        position = builder.position;
        articleId = builder.articleId;
        direction = builder.direction;
        title = builder.title;
        headword = builder.headword;
        note = builder.note;
        extra = builder.extra;
        isPlaceholder = false;

        isFavorite = builder.isFavorite;
        isSearchable = builder.isSearchable;

        displayTitle = builder.displayTitle;
        data = builder.data;
        isTranslated = builder.isTranslated;
        subtitle = builder.subtitle;
        // Collections.emptyList is immutable, so adding to the default list throws
        // UnsupportedOperationException.
        highlights = builder.highlights != null ? builder.highlights : Collections.emptyList();

        type = builder.type;
        tag = builder.tag;

        links = null;
        variants = builder.variants;

        extraData = builder.extraData;
        hint = builder.hint;
        searchText = builder.searchText;
        sortKey = builder.sortKey;
        soundKey = builder.soundKey;
        hasSound = builder.hasSound;
        locked = builder.locked;
        labels = builder.labels;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Compares the exact class rather than using instanceof, so an instance of a subclass
        // never equals an ArticleItem.
        if (o == null || ArticleItem.class != o.getClass()) {
            return false;
        }

        ArticleItem articleItem = (ArticleItem) o;
        // The cheap int comparison runs first. articleId and dictionaryId are dereferenced here,
        // so both must be non-null or this throws NullPointerException.
        return position == articleItem.position &&
            articleId.equals(articleItem.articleId) &&
            dictionaryId.equals(articleItem.dictionaryId);
    }

    @Override
    public int hashCode() {
        int result;
        // Uses the same three fields as equals, combined with the usual multiplier 31. Example: a
        // dictionary hash of 1 and position 2 give 1*31+2 = 33, then 33*31 = 1023 plus the article
        // id's hash.
        result = dictionaryId.hashCode();
        result = 31 * result + position;
        result = 31 * result + articleId.hashCode();
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("article:");

        builder.append(dictionaryId.mId);
        builder.append(':');
        builder.append(position);
        builder.append(':');
        builder.append(articleId);

        String stringValue = title;

        // The title is appended only when it is non-empty. Position 5, id a7 and title cat give
        // article:<mId>:5:a7:cat; without a title the result is article:<mId>:5:a7.
        if (stringValue != null && stringValue.length() > 0) {
            builder.append(':');
            builder.append(stringValue);
        }

        return builder.toString();
    }

    /**
     * Get the display title, or the title if no display title is provided.
     *
     * @return Display title of the article or its title.
     */
    public String getDisplayTitle() {
        return displayTitle == null ? title : displayTitle;
    }

    public boolean isAdditionalInfo() {
        // Calling equals on the constant means a null type gives false instead of throwing.
        return InteractiveInfoType.AdditionalInfo.equals(type);
    }

    public boolean isMorphologyArticles() {
        // Uses the same null-tolerant comparison as isAdditionalInfo.
        return InteractiveInfoType.MorphologyArticles.equals(type);
    }

    /** A locked article: its text is hidden until the dictionary is purchased. */
    public boolean isHidden() {
        return locked;
    }

    /** A placeholder that stands for an article until it is loaded. */
    public boolean isTemporary() {
        return isPlaceholder;
    }

    /** The word the lists show: the headword the search found, else the title (articles restored from their key). */
    public String getWord() {
        return headword != null ? headword : title;
    }

    // Builder for the ArticleItem object
    public static class Builder {
        /**
         * The three identity fields are fixed when the builder is created. Every other field
         * starts as null or false until it is set.
         */
        public final Dictionary.DictionaryId dictionaryId;
        public final int position;
        public final String articleId;
        public Dictionary.Direction direction;
        public String title;
        public String headword;
        public String note;
        public String extra;

        public boolean isFavorite;
        /**
         * isSearchable, displayTitle, isTranslated, subtitle, tag, variants and extraData have no
         * chained setter. They are public, so callers assign them directly before build().
         */
        public boolean isSearchable;
        public String displayTitle;
        public byte[] data;
        public boolean isTranslated;
        public String subtitle;
        public List<Highlight> highlights;
        public InteractiveInfoType type;
        public String tag;
        public String[] variants;
        public String extraData;
        public String hint;
        public String searchText;
        public String sortKey;
        public String soundKey;
        public boolean hasSound;
        public boolean locked;
        public String[] labels;

        public Builder(Dictionary.DictionaryId dictionaryId, int position, String articleId) {
            this.dictionaryId = dictionaryId;
            this.position = position;
            this.articleId = articleId;
        }

        /**
         * Stores its argument in hint. The title field is set through subtitle().
         */
        public Builder title(String hint) {
            this.hint = hint;
            return this;
        }

        /**
         * Sets the title field; the subtitle field is left untouched.
         */
        public Builder subtitle(String title) {
            this.title = title;
            return this;
        }

        public Builder headword(String headword) {
            this.headword = headword;
            return this;
        }

        public Builder sortKey(String sortKey) {
            this.sortKey = sortKey;
            return this;
        }

        /**
         * Sets type, which isAdditionalInfo and isMorphologyArticles test.
         */
        public Builder listType(InteractiveInfoType type) {
            this.type = type;
            return this;
        }

        public Builder partOfSpeech(String note) {
            this.note = note;
            return this;
        }

        public Builder numeration(String extra) {
            this.extra = extra;
            return this;
        }

        public Builder direction(Dictionary.Direction direction) {
            this.direction = direction;
            return this;
        }

        /**
         * Stores the argument in searchText.
         */
        public Builder source(String searchText) {
            this.searchText = searchText;
            return this;
        }

        /**
         * Stores the highlights list; a null value becomes an empty list at build time.
         */
        public Builder extras(List<Highlight> highlights) {
            this.highlights = highlights;
            return this;
        }

        /**
         * Keeps the array reference itself, so later writes to the caller's array show through in
         * the built item.
         */
        public Builder bytes(byte[] data) {
            this.data = data;
            return this;
        }

        public Builder hasSound(boolean hasSound) {
            this.hasSound = hasSound;
            return this;
        }

        public Builder soundKey(String soundKey) {
            this.soundKey = soundKey;
            return this;
        }

        public Builder locked(boolean locked) {
            this.locked = locked;
            return this;
        }

        /**
         * The article was made with all its data, it can be shown.
         */
        public Builder complete(boolean complete) {
            // The flag is stored in isFavorite.
            this.isFavorite = complete;
            return this;
        }

        public Builder tags(String[] labels) {
            this.labels = labels;
            return this;
        }

        /**
         * Each call makes a new item from the current field values, so one builder can produce
         * several items.
         */
        public ArticleItem build() {
            return new ArticleItem(this);
        }
    }
}
