/*
 * Callback for controller data changes that also receives theme events.
 */
package app.article;

public interface ControllerCallback extends ColorTheme.Listener {
    void onDataChanged();
}
