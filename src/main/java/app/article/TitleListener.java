/*
 * Presenter listener callback that refreshes the title; the bilingual fragment uses it for the
 * search counter.
 */
package app.article;

public interface TitleListener extends ArticlePresenter.ArticlePresenterListener {
    void updateTitle();
}
