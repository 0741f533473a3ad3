/*
 * Declares what a history source supplies: a dictionary, its list of article items, and a way to
 * open an item by position using a Context.
 */
package app.history;

import android.content.Context;

import app.article.ArticleItem;

import app.utils.text.Dictionary2;

import java.util.List;

/**
 *  Base class for HistoryManagers
 */
public abstract class HistoryDataProvider {
    public abstract Dictionary2 getDictionary();
    public abstract List<ArticleItem> getItems();
    public abstract void openItem(int position, Context context);
}
