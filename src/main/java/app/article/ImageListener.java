/*
 * Article presenter listener that is also told when an image closes.
 */
package app.article;

public interface ImageListener extends ArticlePresenter2.ArticlePresenterListener {

    void onImageClosed();
}
