/*
 * Three ways an article list can be shown, including none.
 */
package app.article;

public enum ArticleListMode {
    NONE,
    A_Z_OF_DICTIONARY,
    IN_SEPARATE_LIST
}
