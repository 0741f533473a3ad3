/*
 * Implements ComponentFilter.FilterListener and only stores the DictionaryManager given to its
 * constructor.
 */
package app.dictionary.manager;

public final class ActionAdapter implements ComponentFilter.FilterListener {
    public final DictionaryManager target;

    public ActionAdapter(DictionaryManager dictionariesActionFragment) {
        this.target = dictionariesActionFragment;
    }

}
