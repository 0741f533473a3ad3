/*
 * Presenter listener that DictionaryPresenter keeps in its content list, told when content
 * changes.
 */
package app.dictionary.controller.listener;

import app.dictionary.controller.BasePresenter;

public interface ContentListener extends BasePresenter.Listener {
    void onContentChanged();
}
