package app.core.engine;

import app.article.ArticleItem;
import app.core.search.Headword;

import java.util.Locale;

/**
 * A scroll: the text scrolled to and the word list it is shown in.
 */
public class SearchResultText {
    public final String text;
    public final Headword articleItemList;

    public SearchResultText(String text, Headword articleItemList) {
        this.text = text;
        this.articleItemList = articleItemList;
    }

    /**
     * @return whether the word the list was scrolled to (once the scroll is done) starts with the prefix, in any case
     */
    public boolean startsWith(String prefix) {
        ArticleItem found = articleItemList.getItem(articleItemList.getCurrentPosition());
        String scrolledTo = found != null ? found.getDisplayTitle() : text;
        return scrolledTo != null && scrolledTo.toLowerCase(Locale.ROOT).startsWith(prefix.toLowerCase(Locale.ROOT));
    }

    public Headword getArticleItemList() {
        return articleItemList;
    }
}
