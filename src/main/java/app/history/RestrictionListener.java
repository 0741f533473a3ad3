/*
 * Single-method callback that passes a boolean restricted flag to the implementer.
 */
package app.history;

public interface RestrictionListener {
    void onRestrictedChanged(boolean isRestricted);
}
