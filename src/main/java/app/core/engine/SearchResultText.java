package app.core.engine;

import app.core.search.Headword;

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

    public boolean startsWith(String prefix) {
        return text != null && text.startsWith(prefix);
    }

    public Headword getArticleItemList() {
        return articleItemList;
    }
}
