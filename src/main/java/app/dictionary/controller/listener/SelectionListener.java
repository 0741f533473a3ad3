/*
 * Presenter listener type of DictionaryPresenter's state list, which every registered listener
 * joins.
 */
package app.dictionary.controller.listener;

import app.dictionary.controller.BasePresenter;

public interface SelectionListener extends BasePresenter.Listener {
    void onSelectionChanged();
}
