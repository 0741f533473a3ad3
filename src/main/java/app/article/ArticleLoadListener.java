/*
 * Presenter listener callback called through onArticleLoaded after an article loads.
 */
package app.article;

public interface ArticleLoadListener extends ArticlePresenter.ArticlePresenterListener {
    void onArticleLoaded();
}
