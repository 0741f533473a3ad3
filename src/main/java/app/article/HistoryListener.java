/*
 * Presenter listener callback called through onHistoryChanged.
 */
package app.article;

public interface HistoryListener extends ArticlePresenter.ArticlePresenterListener {
    void onHistoryChanged();
}
