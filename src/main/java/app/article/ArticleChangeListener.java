package app.article;

public interface ArticleChangeListener extends ArticlePresenter2.ArticlePresenterListener {
    void onArticleChanged();
}
