/*
 * Presenter listener callback that refreshes the action bar title.
 */
package app.article;

public interface ActionBarTitleListener extends ArticlePresenter.ArticlePresenterListener {
    void updateActionBarTitle();
}
