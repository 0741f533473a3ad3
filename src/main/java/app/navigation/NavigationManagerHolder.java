package app.navigation;

/**
 * A navigation manager instance holder
 */
public final class NavigationManagerHolder {

    public static NavigationManager instance;

    /**
     * Get instance or throw exception if not initialized.
     *
     * @return navigation manager
     */
    public static NavigationManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("navigation manager not created");
        }
        return instance;
    }

}
