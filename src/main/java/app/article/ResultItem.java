/*
 * One search result, tagged as either an article entry or a text value. Equality and hashing cover
 * the type, the entry and the text, so lists of results compare by value.
 */
package app.article;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

public class ResultItem {

    public enum ResultType {ArticleItem, String}

    @NonNull
    public ResultType type;

    @Nullable
    public ArticleItem entry;

    @Nullable
    public String text;

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ResultItem other = (ResultItem)o;
        return type == other.type && Objects.equals(entry, other.entry) && Objects.equals(text, other.text);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, entry, text);
    }
}
