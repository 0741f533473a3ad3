/*
 * Wraps an ArticleListMode so that equality and hash depend only on that mode.
 */
package app.article;

import java.util.Objects;

public class ListMode {
    /**
     * Shared starting value; it compares equal to any other instance built from NONE.
     */
    public static final ListMode DEFAULT = new ListMode(ArticleListMode.NONE);

    public final ArticleListMode mode;

    public ListMode(ArticleListMode mode) {
        this.mode = mode;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object == null || ListMode.class != object.getClass()) {
            return false;
        } else {
            ListMode mode1 = (ListMode) object;
            return mode == mode1.mode;
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(mode);
    }
}
