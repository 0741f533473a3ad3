package app.article;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Immutable pair of a result list and an exact-match flag. EMPTY is shared, and DEFAULT refers to
 * the same instance.
 */
public class SearchResult {

    public static final SearchResult EMPTY = new SearchResult(Collections.emptyList(), false);
    public static final SearchResult DEFAULT = EMPTY;

    public SearchResult(@NonNull final List<ResultItem> items, final boolean exact) {
        this.items = items;
        this.exact = exact;
    }

    @Override
    public boolean equals(@Nullable Object result) {
        // Requires the exact same class, so a subclass instance never equals a SearchResult. Items
        // are compared with the list's own equals, in order.
        return result == this || (result != null && SearchResult.class == result.getClass() && exact == ((SearchResult)result).exact
                && items.equals(((SearchResult)result).items));
    }

    @Override
    public int hashCode() {
        return Objects.hash(items, exact);
    }

    @NonNull
    public final List<ResultItem> items;
    public final boolean exact;
}
