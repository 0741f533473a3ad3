/*
 * Argument-free callback fired when a selection is confirmed.
 */
package app.history;

public interface ConfirmListener {
    void onSelectionConfirmed();
}
