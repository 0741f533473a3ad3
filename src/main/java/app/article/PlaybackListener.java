/*
 * Presenter listener callback called through onPlaybackFinished.
 */
package app.article;

public interface PlaybackListener extends ArticlePresenter.ArticlePresenterListener {
    void onPlaybackFinished();
}
