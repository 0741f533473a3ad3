package app.article;

/**
 * The view state of the current article.
 */
public class ArticleViewState {
    public ArticleDisplayMode mode = ArticleDisplayMode.None;

    public boolean lineModified = false;
    public boolean playing = false;
}
