package app.article;

/**
 * The view state of the current article.
 */
public class ArticleViewState {
    public ArticleDisplayMode mode = ArticleDisplayMode.None;

    public boolean isEnabled = false;
    public boolean isVisible = false;
}
