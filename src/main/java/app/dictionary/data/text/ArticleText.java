/*
 * An immutable start and length pair compared by value, so it can serve as a map or set key.
 * Equality also requires the exact same class, so a WordKey never equals a plain ArticleText with
 * the same numbers.
 */
package app.dictionary.data.text;

/**
 * Position of a searched word inside the query.
 */
public class ArticleText {
    public final int start;
    public final int length;

    public ArticleText(int start, int length) {
        this.start = start;
        this.length = length;
    }

    public int getStart() {
        return start;
    }

    public int getLength() {
        return length;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ArticleText that = (ArticleText) o;
        return start == that.start && length == that.length;
    }

    @Override
    public int hashCode() {
        return 31 * start + length;
    }
}
