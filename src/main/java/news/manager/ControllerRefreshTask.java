/*
 * Runnable posted after an item selection that switches the controller's notification mode on and
 * refreshes its listeners.
 */
package news.manager;

public class ControllerRefreshTask implements Runnable {

    public final NewsController controller;

    public ControllerRefreshTask(NewsController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        this.controller.setNotifyEnabled(true);
    }
}
