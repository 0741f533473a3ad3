package app.core.selection;

import app.dictionary.controller.BasePresenter;

/**
 * The presenter of the selected dictionary (toolbar and list): busy state and selection listeners.
 */
public abstract class SelectionManager {

    public abstract void setBusy(boolean busy);

    public abstract void addListener(BasePresenter.Listener listener);

    public abstract void removeListener(BasePresenter.Listener listener);
}
