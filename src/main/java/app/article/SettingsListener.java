/*
 * Presenter listener callback called through onSettingsChanged.
 */
package app.article;

public interface SettingsListener extends ArticlePresenter.ArticlePresenterListener {
    void onSettingsChanged();
}
