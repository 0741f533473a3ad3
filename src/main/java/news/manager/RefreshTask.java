/*
 * Runnable that asks the news manager to recompute its unread item count when run.
 */
package news.manager;

public class RefreshTask implements Runnable {

    public final NewsManager manager;

    public RefreshTask(NewsManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        this.manager.refreshUnreadCount();
    }
}
