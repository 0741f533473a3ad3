/*
 * Article presenter listener that is also told when playback finishes.
 */
package app.article;

public interface PlaybackListener2 extends ArticlePresenter2.ArticlePresenterListener {

    void onPlaybackFinished();
}
