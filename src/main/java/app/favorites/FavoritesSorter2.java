/*
 * Supplies a comparator that orders ArticleItems by dictionary, then by word.
 */
package app.favorites;

import app.article.ArticleItem;

import java.util.Comparator;

public class FavoritesSorter2 extends FavoritesSorter {
    public final
    Comparator<ArticleItem> comparator = FavoritesSorter2::compareEntries;

    /**
     * When dictionaryId values are equal, null words sort first: a null word against "apple" gives
     * -1. Otherwise words compare ignoring case, so "Apple" and "apple" tie at 0. Different ids
     * are ordered by their mId strings, ignoring case. A null dictionaryId throws
     * NullPointerException.
     */
    public static int compareEntries(ArticleItem a, ArticleItem b) {
        if (a.dictionaryId.equals(b.dictionaryId)) {
            if (a.getWord() == null && b.getWord() == null) {
                return 0;
            }
            if (a.getWord() == null) {
                return -1;
            }
            if (b.getWord() == null) {
                return 1;
            }
            return a.getWord().compareToIgnoreCase(b.getWord());
        } else {
            return a.dictionaryId.mId.compareToIgnoreCase(b.dictionaryId.mId);
        }

    }

    @Override
    public Comparator<ArticleItem> getComparator() {
        return comparator;
    }
}
