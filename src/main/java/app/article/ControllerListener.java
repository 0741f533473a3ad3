/*
 * Article presenter listener that is also told when a dialog closes.
 */
package app.article;

public interface ControllerListener extends ArticlePresenter2.ArticlePresenterListener
{
    void onDialogClosed();
}
