/*
 * View listener called to redraw whenever the controller reports a news update.
 */
package news.manager;

public interface UpdateListener extends BasePresenter.Listener {
    void onUpdate();
}
