/*
 * Listener contract for being told which news item is currently selected.
 */
package news.manager;

public interface NewsItemSelectionListener extends ConnectionMonitor.NewsListener {
    void setSelectedItem(NewsItem selectedItem);
}
