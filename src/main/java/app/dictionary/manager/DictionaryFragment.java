package app.dictionary.manager;

/**
 * A screen of the dictionary list that the navigation initializes once it is shown
 */
public interface DictionaryFragment {
    /**
     * The navigation calls this once the screen is shown.
     */
    void onInitialize();
}
