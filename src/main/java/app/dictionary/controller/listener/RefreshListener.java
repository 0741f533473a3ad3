/*
 * Presenter listener that DictionaryPresenter keeps in its refresh list, asked to refresh.
 */
package app.dictionary.controller.listener;

import app.dictionary.controller.BasePresenter;

public interface RefreshListener extends BasePresenter.Listener {
    void onRefresh();
}
