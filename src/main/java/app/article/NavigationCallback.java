/*
 * Callback for navigation events that also receives article presenter events.
 */
package app.article;

public interface NavigationCallback extends ArticlePresenter2.ArticlePresenterListener {
    void onNavigate();
}
