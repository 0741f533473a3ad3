/*
 * Final ArticleScreen subclass that adds no members or behaviour of its own.
 */
package app.article;

public final class PlaceholderFragment extends ArticleScreen {

}
