/*
 * Listener contract for being told that the news data has changed.
 */
package news.manager;

public interface NewsUpdateListener extends ConnectionMonitor.NewsListener {
    void onNewsUpdated();
}
