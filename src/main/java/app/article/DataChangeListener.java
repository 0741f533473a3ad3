/*
 * Presenter listener callback called through onDataChanged.
 */
package app.article;

public interface DataChangeListener extends ArticlePresenter.ArticlePresenterListener {
    void onDataChanged();
}
