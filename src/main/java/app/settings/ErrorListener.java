/*
 * Callback that receives exceptions; SettingsController passes each replaceSettings failure to
 * every registered one.
 */
package app.settings;

public interface ErrorListener {
    void onError(Exception e);
}
