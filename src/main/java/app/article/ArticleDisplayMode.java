package app.article;

/**
 * The display modes of the article view.
 */
public enum ArticleDisplayMode {
    None(false, false),
    Article(true, false),
    Popup(false, true);

    public final boolean active;
    public final boolean blocksNavigation;

    ArticleDisplayMode(boolean article, boolean popup) {
        active = article;
        blocksNavigation = popup;
    }
}
