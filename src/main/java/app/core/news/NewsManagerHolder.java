/*
 * Process-wide mutable slot for the news manager, initialised to null.
 */
package app.core.news;

import news.manager.NewsManager;

public final class NewsManagerHolder {
    public static NewsManager instance = null;
}
