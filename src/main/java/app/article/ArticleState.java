/*
 * Mutable holder for a query string and an article item, both starting null.
 */
package app.article;

public class ArticleState {
  public String query = null;
  public ArticleItem article = null;
}
