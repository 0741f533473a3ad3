package app.article;

public class ArticleState {
  public String title = null;
  public ArticleItem controller = null;
}
