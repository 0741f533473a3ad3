package app.article;

public interface SearchListener extends ArticlePresenter2.ArticlePresenterListener {
    void onSearchChanged();
}
