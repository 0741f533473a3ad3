package app.dictionary.manager;

public final class ActionAdapter implements DictionaryFilter.FilterListener {
    public final DictionariesActionFragment target;

    public ActionAdapter(DictionariesActionFragment dictionariesActionFragment) {
        this.target = dictionariesActionFragment;
    }

}
