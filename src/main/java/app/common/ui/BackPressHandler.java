package app.common.ui;

/**
 * A screen part that handles the back key itself.
 */
public interface BackPressHandler {
    /**
     * @return true if the back key was handled
     */
    boolean handleBackPress();
}
