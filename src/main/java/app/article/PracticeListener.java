/*
 * Adds a practice-selection callback to the presenter listener contract.
 */
package app.article;

public interface PracticeListener extends ArticlePresenter2.ArticlePresenterListener {
    void onPracticeSelected();
}
