/*
 * View listener told when the controller's notification mode switches on or off.
 */
package news.manager;

public interface SettingsListener extends BasePresenter.Listener {
    void onTestModeChanged(boolean notifyEnabled);
}
