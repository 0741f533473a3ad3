package app.article;

/**
 * The display modes of the article view.
 */
public enum ArticleDisplayMode {
    None(false, false),
    Article(true, false),
    Popup(false, true);

    public final boolean showsArticle;
    public final boolean showsPopup;

    ArticleDisplayMode(boolean article, boolean popup) {
        showsArticle = article;
        showsPopup = popup;
    }
}
