/*
 * Empty abstract base class that declares no members of its own.
 */
package app.article;

public abstract class ArticleScreen {
}
