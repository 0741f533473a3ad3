/*
 * Declares what a presenter provides on top of SelectionManager: adding and removing listeners,
 * choosing a controller by name, and passing busy, theme, title, expansion and visibility changes
 * to it.
 */
package app.dictionary.controller;

import app.core.selection.SelectionManager;

public abstract class BasePresenter extends SelectionManager {
    /**
     * The name under which DictionaryPresenter builds and caches its default controller on first
     * lookup.
     */
    protected static final String DICTIONARY = "DEFAULT_CONTROLLER";

    public BasePresenter() {

    }

    public abstract void addListener(Listener listener);

    public abstract void clearContent();

    public abstract void setBusy(boolean z);

    public abstract void setTheme(int i);

    public abstract void setTitle(String str);

    public abstract void setExpanded(boolean z);

    public abstract void removeListener(Listener listener);

    public abstract Controller getController(String str);

    public abstract void hideContent();

    public interface Listener {
        // empty marker
    }
}
