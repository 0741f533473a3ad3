/*
 * Static holder for the shared DictionaryManager2. getInstance and its alias getManager throw
 * IllegalStateException until the public instance field has been set.
 */
package app.dictionary.manager;

public final class DictionaryManagerHolder {
    public static DictionaryManager2 instance;

    public static DictionaryManager2 getInstance() {
        DictionaryManager2 instance = DictionaryManagerHolder.instance;
        if (instance == null) {
            throw new IllegalStateException("Dictionary manager must be initialized at this stage");
        }
        return instance;
    }

    public static DictionaryManager2 getManager() {
        return getInstance();
    }
}
